package tw.net.galtedor.v10.login.data

import android.annotation.SuppressLint
import android.content.Context

import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.net.SocketTimeoutException
import java.net.URLDecoder
import java.sql.Timestamp
import java.util.Date
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import tw.net.galtedor.core.utils.AppLog
import tw.net.galtedor.general.data.model.CmsGatewayResponse
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.manager.GetPropertiesManager
import tw.net.galtedor.v10.api.service.CmsApiService
import tw.net.galtedor.v10.api.service.GetTrialApiService
import tw.net.galtedor.v10.api.service.LoginApiService
import tw.net.galtedor.v10.api.service.LoginXmlApiService
import tw.net.galtedor.v10.api.service.MemberApiService
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.login.AESHelper
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.data.model.CheckTokenGetPasswordResponse
import tw.net.galtedor.v10.login.data.model.CheckTwmServiceResult
import tw.net.galtedor.v10.login.data.model.DeleteDeviceResponse
import tw.net.galtedor.v10.login.data.model.FacebookLoginResponse
import tw.net.galtedor.v10.login.data.model.ForgetPasswordResponse
import tw.net.galtedor.v10.login.data.model.GetEncryptKeyResponse
import tw.net.galtedor.v10.login.data.model.GetEncryptKeyResult
import tw.net.galtedor.v10.login.data.model.GetIdResponse
import tw.net.galtedor.v10.login.data.model.GetIdResult
import tw.net.galtedor.v10.login.data.model.GetTrialResponse
import tw.net.galtedor.v10.login.data.model.LoginResponse
import tw.net.galtedor.v10.login.data.model.MomoGivenInfoResponse
import tw.net.galtedor.v10.login.data.model.OnlyResultResponse
import tw.net.galtedor.v10.login.data.model.QueryUserByIPResponse
import tw.net.galtedor.v10.login.data.model.TwmConfirmForgetPasswordResponse
import tw.net.galtedor.v10.login.define.User
import tw.net.galtedor.v10.login.domain.LoginRepository
import tw.net.galtedor.v10.login.domain.model.Device
import tw.net.galtedor.v10.login.domain.model.FacebookInfo
import tw.net.galtedor.v10.login.domain.model.LoginData
import tw.net.galtedor.v10.login.domain.model.LoginErrorInfo
import tw.net.galtedor.v10.login.domain.model.UserLoginInfo
import tw.net.galtedor.v10.utils.CommonUtil

/**
 * A collection of functions for login domain, this class will serve as abstraction layer between UI and data layers.
 *
 */
class LoginRepositoryImpl private constructor(var context: Context,
                          private val uxApiService: UxApiService,
                          private val loginApiService: LoginApiService,
                          private val loginXmlApiService: LoginXmlApiService,
                          private val getTrialApiService: GetTrialApiService,
                          private val memberApiService: MemberApiService,
                          private val cmsApiService: CmsApiService) : LoginRepository {

    private fun getCmsGatewayObservable(): Observable<CmsGatewayResponse> {
        AppLog.logPath()
        // doOnNext stores a successful gateway before emitting it. Network errors are replaced by
        // LocalGatewayFallbackLambda's value, so onError sees only what that replacement does not
        // absorb.
        return cmsApiService.getCmsGateway(RetrofitHelper.getCommonMap())
                .doOnNext(SaveGatewayLambda)
                .onErrorReturn(LocalGatewayFallbackLambda)
    }

    //建立 接收變更至會員帳戶結果的回調介面及方法
    private class ChangeToMyMusicResponseCallback internal constructor(callback: LoginRepository.ChangeToMyMusicCallback) : Callback<OnlyResultResponse> {

        //用弱引用的方式, 來持有callback.
        private val callbackWeakReference: WeakReference<LoginRepository.ChangeToMyMusicCallback> = WeakReference(callback)

        override fun onFailure(call: Call<OnlyResultResponse>, t: Throwable) {
            AppLog.error(t.message)

            // If the callback was already collected, the failure is only logged.
            val changeToMyMusicCallback = callbackWeakReference.get()
            changeToMyMusicCallback?.onFail()
        }

        override fun onResponse(call: Call<OnlyResultResponse>, response: Response<OnlyResultResponse>) {
            AppLog.logPath()

            if (!response.isSuccessful) {
                // A non-2xx status is turned into a failure carrying the code in its message, so
                // the caller sees only onFail.
                onFailure(call, Exception("response status: " + response.code()))
                return
            }

            val body = response.body()
            if (body != null) {

                // Any result other than 1 is still delivered through onSuccess, as false. Only
                // transport errors, non-2xx codes and a null body reach onFail.
                val returnResult = 1 == body.result

                val changeToMyMusicCallback = callbackWeakReference.get()
                changeToMyMusicCallback?.onSuccess(returnResult)

            } else {
                onFailure(call, Exception("body is null"))
            }
        }
    }

    //建立 接收重設密碼結果的回調介面及方法
    private class CheckTokenGetPasswordResponseCallback internal constructor(callback: LoginRepository.CheckTokenGetPasswordCallback) : Callback<CheckTokenGetPasswordResponse> {

        //用弱引用的方式, 來持有callback.
        private val callbackWeakReference: WeakReference<LoginRepository.CheckTokenGetPasswordCallback> = WeakReference(callback)

        override fun onFailure(call: Call<CheckTokenGetPasswordResponse>, t: Throwable) {
            AppLog.error(t.message)

            val checkTokenGetPasswordCallback = callbackWeakReference.get()
            checkTokenGetPasswordCallback?.onFail()
        }

        override fun onResponse(call: Call<CheckTokenGetPasswordResponse>, response: Response<CheckTokenGetPasswordResponse>) {
            AppLog.logPath()

            if (!response.isSuccessful) {
                onFailure(call, Exception("response status: " + response.code()))
                return
            }

            val body = response.body()
            if (body != null) {
                val auth = body.resultUserChangePwd?.auth
                // A missing auth maps to -1. A non-numeric auth string makes Integer.parseInt
                // throw NumberFormatException.
                val returnAuth = if (auth == null) -1 else Integer.parseInt(auth)
                val returnResultMSG = body.resultMSG

                val checkTokenGetPasswordCallback = callbackWeakReference.get()
                checkTokenGetPasswordCallback?.onSuccess(returnAuth, returnResultMSG)
            } else {
                onFailure(call, Exception("body is null"))
            }
        }
    }

    //建立 接收忘記密碼結果的回調介面及方法
    private class ForgetPasswordResponseCallback(callback: LoginRepository.ForgetPasswordCallback) : Callback<ForgetPasswordResponse> {

        //用弱引用的方式, 來持有callback.
        private val callbackWeakReference: WeakReference<LoginRepository.ForgetPasswordCallback> = WeakReference(callback)


        override fun onFailure(call: Call<ForgetPasswordResponse>, t: Throwable) {
            AppLog.error(t.message)


            val checkTokenGetPasswordCallback = callbackWeakReference.get()
            checkTokenGetPasswordCallback?.onFail()

        }

        override fun onResponse(call: Call<ForgetPasswordResponse>, response: Response<ForgetPasswordResponse>) {
            AppLog.logPath()

            if (!response.isSuccessful) {
                onFailure(call, Exception("response status: " + response.code()))
                return
            }

            val body = response.body()
            if (body != null) {
                val data = body.data
                // A missing data block maps auth to -1, and the description is passed through even
                // when null.
                val returnAuth = if (data == null) -1 else data.auth
                val returnMessage: String? = body.description

                val forgetPasswordCallback = callbackWeakReference.get()
                forgetPasswordCallback?.onSuccess(returnAuth, returnMessage)

            } else {
                onFailure(call, Exception("body is null"))
            }
        }
    }

    //建立 接收清除裝置結果的回調介面及方法
    private class DeleteActiveDeviceResponseCallback internal constructor(callback: LoginRepository.DeleteDeviceCallback) : Callback<DeleteDeviceResponse> {

        //用弱引用的方式, 來持有callback.
        private val callbackWeakReference: WeakReference<LoginRepository.DeleteDeviceCallback> = WeakReference(callback)

        override fun onFailure(call: Call<DeleteDeviceResponse>, t: Throwable) {
            AppLog.error(t.message)

            val deleteActiveDeviceCallback = callbackWeakReference.get()
            deleteActiveDeviceCallback?.onFail()
        }

        override fun onResponse(call: Call<DeleteDeviceResponse>, response: Response<DeleteDeviceResponse>) {
            AppLog.logPath()

            if (!response.isSuccessful) {
                onFailure(call, Exception("response status: " + response.code()))
                return
            }

            val body = response.body()
            if (body != null) {
                val auth = body.data?.auth

                // A missing auth maps to -1. result is passed on as its string form, and every
                // data field may be null.
                val returnAuth = if (auth == null) -1 else auth
                val returnMessage = body.description
                val returnCode = body.result.toString()
                val returnID = body.data?.id
                val returnName = body.data?.name
                val returnPassword = body.data?.pwd
                val returnSessionID = body.data?.sessionId
                val returnExpiry = body.data?.expiry
                val returnDrmExpiry = body.data?.drmExpiry
                val returnTimeStamp = body.data?.timeStamp

                val deleteActiveDeviceCallback = callbackWeakReference.get()
                deleteActiveDeviceCallback?.onSuccess(returnAuth, returnMessage,
                        returnCode, returnID, returnName, returnPassword, returnSessionID,
                        returnExpiry, returnDrmExpiry, returnTimeStamp)
            } else {
                onFailure(call, Exception("body is null"))
            }
        }
    }

    //建立 接收查詢是否為會員結果的回調介面及方法
    private class QueryUserByIPResponseCallback internal constructor(callback: LoginRepository.QueryUserByIPCallback) : Callback<QueryUserByIPResponse> {

        //用弱引用的方式, 來持有callback.
        private val callbackWeakReference: WeakReference<LoginRepository.QueryUserByIPCallback> = WeakReference(callback)

        override fun onFailure(call: Call<QueryUserByIPResponse>, t: Throwable) {
            AppLog.error(t.message)

            val queryUserByIPCallback = callbackWeakReference.get()
            queryUserByIPCallback?.onFail()
        }

        override fun onResponse(call: Call<QueryUserByIPResponse>, response: Response<QueryUserByIPResponse>) {
            AppLog.logPath()

            if (!response.isSuccessful) {
                onFailure(call, Exception("response status: " + response.code()))
                return
            }

            val body = response.body()
            // Both a missing body and a result other than 1 go to onFailure. isMember is true only
            // when userId is non-null and non-empty.
            if (body != null && 1 == body.result) {
                val isMember = !body.userId.isNullOrEmpty()

                val queryUserByIPCallback = callbackWeakReference.get()
                queryUserByIPCallback?.onSuccess(isMember)

            } else {
                onFailure(call, Exception("body is null"))
            }
        }
    }

    //建立 忘記密碼檢驗鎖頁驗證後的回調介面及方法
    private class TwmConfirmForgetPasswordResponseCallback(callback: LoginRepository.TwmConfirmForgetPasswordCallback) : Callback<TwmConfirmForgetPasswordResponse> {

        //用弱引用的方式, 來持有callback.
        private val callbackWeakReference: WeakReference<LoginRepository.TwmConfirmForgetPasswordCallback> = WeakReference(callback)

        override fun onFailure(call: Call<TwmConfirmForgetPasswordResponse>, t: Throwable) {
            AppLog.error(t.message)

            val twmConfirmForgetPasswordCallback = callbackWeakReference.get()
            twmConfirmForgetPasswordCallback?.onFail()
        }

        override fun onResponse(call: Call<TwmConfirmForgetPasswordResponse>, response: Response<TwmConfirmForgetPasswordResponse>) {
            AppLog.logPath()

            if (!response.isSuccessful) {
                onFailure(call, Exception("response status: " + response.code()))
                return
            }

            val body = response.body()
            if (body != null) {
                val result = body.result
                // This endpoint treats result 0 as success, unlike the callbacks that test for 1.
                val success = 0 == result
                val resultMsg = body.resultMsg
                var errorMsg: String?
                val jsonData = body.jsonData

                val returnUserID = jsonData?.userId
                val returnAuth = jsonData?.auth
                val returnDescription = jsonData?.description

                // jsonData.description is preferred as the error text, with resultMsg as the
                // fallback. If both are null, onFail receives "".
                errorMsg = if (returnDescription.isNullOrEmpty()) {
                    resultMsg
                } else {
                    returnDescription
                }

                if (success) {
                    val twmConfirmForgetPasswordCallback = callbackWeakReference.get()
                    twmConfirmForgetPasswordCallback?.onSuccess(returnUserID, returnAuth, returnDescription)
                } else {
                    val twmConfirmForgetPasswordCallback = callbackWeakReference.get()
                    twmConfirmForgetPasswordCallback?.onFail(errorMsg ?: "")
                }

            } else {
                onFailure(call, Exception("body is null"))
            }
        }
    }

    //建立 忘記密碼發送簡訊後的回調介面及方法
    private class TwmForgetPasswordResponseCallback(callback: LoginRepository.TwmForgetPasswordCallback) : Callback<OnlyResultResponse> {

        //用弱引用的方式, 來持有callback.
        private val callbackWeakReference: WeakReference<LoginRepository.TwmForgetPasswordCallback> = WeakReference(callback)

        override fun onFailure(call: Call<OnlyResultResponse>, t: Throwable) {
            AppLog.error(t.message)

            val twmConfirmForgetPasswordCallback = callbackWeakReference.get()
            twmConfirmForgetPasswordCallback?.onFail()
        }

        override fun onResponse(call: Call<OnlyResultResponse>, response: Response<OnlyResultResponse>) {
            AppLog.logPath()

            if (!response.isSuccessful) {
                onFailure(call, Exception("response status: " + response.code()))
                return
            }

            val body = response.body()
            if (body != null) {
                // The raw result is handed to onSuccess without interpretation.
                val result = body.result

                val twmConfirmForgetPasswordCallback = callbackWeakReference.get()
                twmConfirmForgetPasswordCallback?.onSuccess(result)

            } else {
                onFailure(call, Exception("body is null"))
            }
        }
    }

    companion object {
        /**
         * The static field holds a Context, but only applicationContext is ever passed in, from
         * getInstance.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: LoginRepositoryImpl? = null

        private val TAG = LoginRepositoryImpl::class.java.simpleName

        @JvmStatic
        fun getInstance(context: Context,
                                      uxApiService: UxApiService,
                                      loginApiService: LoginApiService,
                                      loginXmlApiService: LoginXmlApiService,
                                      getTrialApiService: GetTrialApiService,
                                      memberApiService: MemberApiService,
                                      cmsApiService: CmsApiService
        ): LoginRepositoryImpl {
            // Double-checked locking. @Volatile makes the write inside synchronized visible to the
            // unlocked read. Once an instance exists, later calls ignore all their arguments and
            // return it unchanged.
            return instance
                    ?: synchronized(this) {
                        instance
                                ?: LoginRepositoryImpl(context.applicationContext,
                                        uxApiService,
                                        loginApiService,
                                        loginXmlApiService,
                                        getTrialApiService,
                                        memberApiService,
                                        cmsApiService
                                ).also { instance = it }
                    }
        }
    }

    /**
     * 變更至會員帳戶
     */
    override fun changeToMyMusic(msisdn: String?, callback: LoginRepository.ChangeToMyMusicCallback) {
        AppLog.logPath()

        val config = SystemConfig.getInstance()
        val paramMap = HashMap<String, String>()
        paramMap["cmd"] = config.cmd ?: ""
        paramMap["version"] = config.softwareVersion ?: ""
        paramMap["gid"] = config.deviceId ?: ""
        // A null msisdn is sent as an empty value rather than omitted.
        paramMap["msisdn"] = msisdn ?: ""

        uxApiService.changeToMyMusic(paramMap).enqueue(ChangeToMyMusicResponseCallback(callback))
    }

    /**
     * 確認短信驗證碼，回傳密碼
     */
    override fun checkTokenGetPassword(code: String, callback: LoginRepository.CheckTokenGetPasswordCallback) {
        AppLog.logPath()

        val config = SystemConfig.getInstance()

        memberApiService.checkTokenGetPassword(
                config.cmd, config.softwareVersion, config.deviceId, code)
                .enqueue(CheckTokenGetPasswordResponseCallback(callback))
    }
    /**
     * 清除裝置後再登入
     * */

    override fun deleteActiveDevice(deviceID: String, userName: String, pwdMD5: String,
                                    callback: LoginRepository.DeleteDeviceCallback) {
        AppLog.logPath()

        val config = SystemConfig.getInstance()
        val paramMap = HashMap<String, String>()
        paramMap["cmd"] = config.cmd
        paramMap["version"] = config.softwareVersion
        paramMap["gid"] = config.deviceId
        paramMap["deviceid"] = deviceID
        paramMap["username"] = userName
        paramMap["pwd"] = pwdMD5
        paramMap["rttype"] = "json" //回傳json格式

        memberApiService.deleteActiveDevice(paramMap).enqueue(DeleteActiveDeviceResponseCallback(callback))
    }

    private fun buildFacebookLoginParams(facebookInfo: FacebookInfo): Map<String, String?> {

        val config = SystemConfig.getInstance()
        val loginParamsMap = HashMap<String, String?>()
        loginParamsMap["cmd"] = config.cmd
        loginParamsMap["version"] = config.softwareVersion
        loginParamsMap["gid"] = config.deviceId
        loginParamsMap["fb"] = facebookInfo.id
        loginParamsMap["token"] = facebookInfo.token
        loginParamsMap["step"] = "login"
        loginParamsMap["fb_mail"] = facebookInfo.email
        loginParamsMap["devicename"] = CommonUtil.getDeviceName()
        loginParamsMap["os_version"] = android.os.Build.VERSION.RELEASE
        loginParamsMap["os_model"] = "android phone"

        return loginParamsMap
    }

    override fun facebookLogin(info: FacebookInfo, callback: LoginRepository.LoginCallback) {
        AppLog.logPath()

        val call = loginXmlApiService.facebookLogin(buildFacebookLoginParams(info))

        call.enqueue(object : Callback<FacebookLoginResponse> {
            override fun onFailure(call: Call<FacebookLoginResponse>, t: Throwable) {
                AppLog.error(t.message)

                val isTimeout = (t is SocketTimeoutException)
                val errorInfo = LoginErrorInfo(true, isTimeout,
                        -1, context.getString(R.string.serverError), "apiLogin/facebookLoginV2")

                val user = User()
                // loginType 2 is set on every outcome of this call, including transport failure,
                // so the user passed to onFail always carries it.
                user.loginType = 2
                user.username = info.name

                callback.onFail(errorInfo, user)
            }

            override fun onResponse(call: Call<FacebookLoginResponse>, response: Response<FacebookLoginResponse>) {
                AppLog.logPath()

                val user = User()

                val httpStatusCode = response.code()
                val data = response.body()

                if (response.isSuccessful && data != null) {

                    //auth
                    user.auth = data.auth ?: -1
                    //usr id
                    user.userID = data.id
                    //username
                    user.username = data.name
                    //password
                    user.secretCodeMD5 = data.pwd
                    //session id
                    user.sid = data.sid

                    //expiry
                    user.expiry = data.expiry
                    user.expiryMessage = data.expiryMessage
                    // The server sends expiry in seconds, and Timestamp wants milliseconds: "90"
                    // becomes 90000. A null expiry falls back to "0", the epoch, so isPaid ends up
                    // false. A non-numeric string makes Long.valueOf throw NumberFormatException
                    // inside onResponse.
                    val expiry: Long = java.lang.Long.valueOf(user.expiry ?: "0") * 1000
                    val timestamp = Timestamp(expiry)
                    val now = Timestamp(Date().time)

                    //判断是否在有效期限内 , 时间在现在之前即为已过期
                    user.isPaid = timestamp.compareTo(now) >= 0

                    user.drmExpiry = data.drmExpiry
                    user.timeStamp = data.ts

                    //是否為自動扣款續留戶
                    user.autoRenewal = data.sub == 1

                    user.payMessage = data.payMessage
                    user.accountStatus = data.accountStatus
                    user.orderProdId = data.orderProductID
                    user.authMsisdn = data.authMSISDN
                    // Lossless is available only for the exact string "1". A null status gives
                    // false.
                    user.losslessAvailable = ("1" == data.losslessStatus)
                    user.accountSource = data.accountSource
                    val firstLogin = data.firstLogin

                    // leftTimes and the device list are filled only for auth 9. For any other auth
                    // the list stays empty.
                    if (9 == user.auth) {
                        user.leftTimes = data.leftTimes ?: 0
                        val responseDeviceList = data.deviceList

                        if (!responseDeviceList.isNullOrEmpty()) {
                            for (responseDevice in responseDeviceList) {
                                // A null device id becomes "". The name is URL-decoded as UTF-8,
                                // and a malformed %-sequence makes URLDecoder throw
                                // IllegalArgumentException.
                                val device = Device(
                                        responseDevice.id ?: "",
                                        URLDecoder.decode(responseDevice.name ?: "",
                                                "UTF-8"),
                                        responseDevice.version,
                                        responseDevice.model, responseDevice.loginDate)

                                user.deviceList.add(device)
                            }
                        }
                    }

                    user.loginType = 2

                    // Only auth 1 is a successful login. Every other value, including -1 for a
                    // missing auth, reaches onFail together with the filled user.
                    if (1 == user.auth) {
                        // Only the exact string "1" marks a first login. null or anything else
                        // gives false.
                        val isFirstLogin = "1" == firstLogin
                        callback.onSuccess(user, isFirstLogin)
                    } else {
                        val errorInfo = LoginErrorInfo(true, false, httpStatusCode, context.getString(R.string.loginFail), "apiLogin/facebookLoginV2")
                        callback.onFail(errorInfo, user)
                    }
                } else {
                    val errorInfo = LoginErrorInfo(true, false, httpStatusCode, context.getString(R.string.loginFail), "apiLogin/facebookLoginV2")
                    user.loginType = 2
                    callback.onFail(errorInfo, user)
                }
            }
        })
    }

    /**
     * 忘記密碼
     */
    override fun forgetPassword(account: String, callback: LoginRepository.ForgetPasswordCallback) {
        AppLog.logPath()

        val config = SystemConfig.getInstance()
        val paramMap = HashMap<String, String>()
        paramMap["cmd"] = config.cmd
        paramMap["version"] = config.softwareVersion
        paramMap["gid"] = config.deviceId
        paramMap["account"] = account

        memberApiService.forgetPassword(paramMap).enqueue(ForgetPasswordResponseCallback(callback))
    }

    private fun buildLoginParams(loginType: Int, account: String, pwd: String, useIpResult: Boolean, timestamp: String?, token: String): Map<String, String> {
        // 加密過之帳號密碼 & token
        val paramMap = HashMap<String, String>()

        val config = SystemConfig.getInstance()

        paramMap["cmd"] = config.cmd
        paramMap["version"] = config.softwareVersion
        paramMap["gid"] = config.deviceId
        paramMap["devicename"] = CommonUtil.getDeviceName()
        paramMap["os_version"] = android.os.Build.VERSION.RELEASE
        paramMap["os_model"] = "android phone"
        paramMap["tk"] = token
        // The login endpoint takes "return" for the format. Trial uses "rtype" and
        // deleteActiveDevice "rttype", each with its own key spelling.
        paramMap["return"] = "json" //回傳json格式

        // For loginType 4, useIpResult decides whether the pair is sent as twmUID/subID or as
        // username/pwd. ts is added only when non-empty, and account_source is fixed to TWM.
        if (loginType == 4) {
            //小額付費登入
            if (useIpResult) {
                paramMap["twmUID"] = account  //登入時用twmUID
                paramMap["subID"] = pwd  //登入時用subID
            } else {
                paramMap["username"] = account
                paramMap["pwd"] = pwd
            }
            if (!timestamp.isNullOrEmpty()) {
                paramMap["ts"] = timestamp
            }
            paramMap["account_source"] = "TWM"

        } else {
            //Email或其他登入
            paramMap["username"] = account
            paramMap["pwd"] = pwd
        }

        return paramMap
    }

    /**
     * The returned Disposable is not kept, so the subscription runs until the observable completes
     * or errors.
     */
    @SuppressLint("CheckResult")
    override fun getCmsGateway(callback : LoginRepository.CmsGatewayCallback) {
        AppLog.logPath()

        // The request runs on the io scheduler, and both lambdas are invoked on the Android main
        // thread.
        getCmsGatewayObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = OnFailureLambda(callback),
                        onNext = GatewaySuccessLambda(callback)
                )
    }

    override fun getEncryptKey(needType : Boolean, memberType : String, callback : LoginRepository.GetEncryptKeyCallback) {
        AppLog.logPath()

        val config = SystemConfig.getInstance()

        val paramMap = HashMap<String, String>()

        paramMap["cmd"] = config.cmd ?: ""
        paramMap["version"] = config.softwareVersion ?: ""
        paramMap["gid"] = config.deviceId ?: ""

        // When needType is true, the overload that also takes memberType is used. Otherwise only
        // the common parameters are sent.
        val call: Call<GetEncryptKeyResponse> = when(needType) {
            true -> uxApiService.getEncryptKey(memberType, paramMap)
            else -> uxApiService.getEncryptKey(paramMap)
        }

        call.enqueue(object : Callback<GetEncryptKeyResponse> {
            override fun onFailure(call: Call<GetEncryptKeyResponse>, t: Throwable) {
                AppLog.error(t.message)

                val errorMsg =
                        if (t is SocketTimeoutException)
                            context.getString(R.string.volley_timeout_error)
                        else context.getString(R.string.volley_generic_error)

                callback.onError(errorMsg)
            }

            override fun onResponse(call: Call<GetEncryptKeyResponse>, response: Response<GetEncryptKeyResponse>) {
                if (response.isSuccessful) {
                    val data: GetEncryptKeyResponse? = response.body()

                    if (data != null) {
                        if (data.isSuccess) {

                            val key: String? = data.encryptKey
                            val token: String? = data.token

                            // A successful result is reported only when both key and token are
                            // non-empty. Otherwise it is treated as a data error.
                            if (key.isNullOrEmpty() || token.isNullOrEmpty()) {
                                AppLog.warn("key, token is empty or null")

                                val errorMsg = context.getString(R.string.api_data_error)
                                callback.onError(errorMsg)
                            } else {
                                callback.onSuccess(key, token)
                            }
                        } else {
                            AppLog.warn("result = " + data.result)

                            val errorMsg = context.getString(R.string.api_data_error)
                            callback.onError(errorMsg)
                        }
                    } else {
                        val errorMsg = context.getString(R.string.api_data_error)
                        callback.onError(errorMsg)
                    }
                } else {
                    // Codes 500 to 599 get the server-error text, and every other non-2xx code
                    // gets the generic one.
                    val errorMsg : String = when (response.code()) {
                        in 500 until 600 -> context.getString(R.string.volley_server_error)
                        else -> context.getString(R.string.volley_generic_error)
                    }

                    callback.onError(errorMsg)
                }
            }
        })
    }


    override fun getId(email: String, callback: LoginRepository.GetIdCallback) {
        AppLog.logPath()

        val config = SystemConfig.getInstance()

        val paramMap = HashMap<String, String>()

        paramMap["cmd"] = config.cmd ?: ""
        paramMap["email"] = email

        // The repository is passed in so GetIdResponseCallback can hold it weakly.
        loginXmlApiService.getID(paramMap).enqueue(GetIdResponseCallback(callback, this))
    }

    private class GetIdResponseCallback internal constructor(callback: LoginRepository.GetIdCallback, repository: LoginRepositoryImpl) : Callback<GetIdResponse> {

        private val callbackWeakReference : WeakReference<LoginRepository.GetIdCallback> = WeakReference(callback)

        private val repositoryWeakReference : WeakReference<LoginRepositoryImpl> = WeakReference(repository)

        override fun onFailure(call: Call<GetIdResponse>, t: Throwable) {
            AppLog.error(t.message)

            var isTimeout = t is SocketTimeoutException

            val getIdCallback = callbackWeakReference.get()
            getIdCallback?.onFail(isTimeout)
        }

        override fun onResponse(call: Call<GetIdResponse>, response: Response<GetIdResponse>) {
            AppLog.logPath()

            if (!response.isSuccessful) {
                onFailure(call, Exception("response status: " + response.code()))
                return
            }

            val body: GetIdResponse? = response.body()

            val getIdCallback = callbackWeakReference.get()
            val repository = repositoryWeakReference.get()

            // A collected callback or repository sends the flow to onFailure. There, a collected
            // callback means nobody is notified.
            if (body != null && getIdCallback != null && repository != null) {
                val item: GetIdResponse.GetIdResponseData? = body.data

                // Success needs result 1 and a non-null data item. Anything else is reported as a
                // failure with isTimeout false.
                if (1 == body.result && item != null) {
                    getIdCallback.onSuccess(item)
                } else {
                    onFailure(call, Exception("body is not null, but status is not success"))
                }
            } else {
                onFailure(call, Exception("body is null OR call back is null"))
            }
        }
    }

    override fun getMomoGivenInfo(userName: String, ts: String, token: String,
                                  aesHelper: AESHelper,
                                  callback: LoginRepository.MomoGivenInfoCallback) {
        AppLog.logPath()

        val config = SystemConfig.getInstance()
        val paramMap = HashMap<String, String>()
        paramMap["cmd"] = config.cmd
        paramMap["user_name"] = userName
        paramMap["app_version"] = config.softwareVersion
        paramMap["gid"] = config.deviceId
        paramMap["tk"] = token
        paramMap["ts"] = ts

        memberApiService.getMomoGivenInfo(paramMap).enqueue(MomoGivenInfoResponseCallback(callback, aesHelper))
    }

    private class MomoGivenInfoResponseCallback internal constructor(callback: LoginRepository.MomoGivenInfoCallback,
                                                                     aesHelper: AESHelper) : Callback<MomoGivenInfoResponse> {

        private val callbackWeakReference: WeakReference<LoginRepository.MomoGivenInfoCallback> = WeakReference(callback)
        /**
         * aesHelper is held weakly as well. If it has been collected by the time the response
         * arrives, the result cannot be decrypted and is reported as a failure.
         */
        private val aesWeakReference: WeakReference<AESHelper> = WeakReference(aesHelper)

        override fun onFailure(call: Call<MomoGivenInfoResponse>, t: Throwable) {
            AppLog.error(t.message)
            val isTimeOut = (t is SocketTimeoutException)
            val momoGivenInfoCallback = callbackWeakReference.get()
            momoGivenInfoCallback?.onFail(isTimeOut)
        }

        override fun onResponse(call: Call<MomoGivenInfoResponse>, response: Response<MomoGivenInfoResponse>) {
            AppLog.logPath()

            if (!response.isSuccessful) {
                onFailure(call, Exception("response status: " + response.code()))
                return
            }

            val momoGivenInfoCallback = callbackWeakReference.get()
            val aesHelper = aesWeakReference.get()
            // Non-2xx responses already returned above, so isSuccessful is true here. This branch
            // therefore hinges on the callback and aesHelper both still being reachable.
            if (response.isSuccessful && momoGivenInfoCallback != null && aesHelper != null) {
                val data = response.body()
                if (data != null) {
                    val resultMsg = data.resultMsg
                    val pwd = data.pwd
                    val subsId = data.subsId
                    var pwdStr = ""
                    var subsIdStr = ""
                    // subsId is decrypted only when pwd is non-empty. If pwd is null or empty,
                    // both strings stay "" and onSuccess still fires.
                    if (!pwd.isNullOrEmpty()) {
                        pwdStr = String(aesHelper.decrypt(pwd), Charsets.UTF_8)
                        subsIdStr = String(aesHelper.decrypt(subsId), Charsets.UTF_8)
                    }
                    momoGivenInfoCallback.onSuccess(resultMsg ?: "", pwdStr, subsIdStr)
                } else {
                    val isTimeOut = false
                    momoGivenInfoCallback.onFail(isTimeOut)
                }
            } else {
                val isTimeOut = (response.code() == 504)
                momoGivenInfoCallback?.onFail(isTimeOut)
            }
        }
    }

    override fun getProperties(callback: GetPropertiesManager.GetPropertiesCallback) {
        AppLog.logPath()

        GetPropertiesManager.getInstance().getProperties(uxApiService, callback)
    }

    override fun getTrial(callback: LoginRepository.LoginCallback) {
        AppLog.logPath()

        val config = SystemConfig.getInstance()
        val paramMap = HashMap<String, String>()
        paramMap["cmd"] = config.cmd ?: ""
        paramMap["version"] = config.softwareVersion ?: ""
        paramMap["gid"] = config.deviceId ?: ""

        paramMap["rtype"] = "json" //回傳JSON

        val call: Call<GetTrialResponse> = getTrialApiService.getTrail(paramMap)

        call.enqueue(object : Callback<GetTrialResponse> {
            override fun onFailure(call: Call<GetTrialResponse>, t: Throwable) {
                AppLog.error(t.message)

                val user = User()
                user.loginType = 3

                val isTimeout = (t is SocketTimeoutException)
                val errorInfo = LoginErrorInfo(true, isTimeout,
                        -1, context.getString(R.string.loginFail), "apiLogin/getTrial")
                callback.onFail(errorInfo, user)
            }

            override fun onResponse(call: Call<GetTrialResponse>, response: Response<GetTrialResponse>) {
                AppLog.logPath()

                // The error source here is the actual request URL, while the other logins pass a
                // fixed path string.
                val api = call.request().url().toString()

                val httpStatusCode = response.code()
                val user = User()
                user.loginType = 3

                if (response.isSuccessful) {
                    val body: GetTrialResponse? = response.body()
                    val data: GetTrialResponse.TrialData? = body?.data

                    // A 2xx response without a body or data is reported as a failed login with the
                    // real status code.
                    if (body == null || data == null) {
                        val errorInfo = LoginErrorInfo(true, false, httpStatusCode, context.getString(R.string.loginFail), api)
                        callback.onFail(errorInfo, user)
                        return
                    }

                    //auth
                    user.auth = data.auth ?: -1

                    //id
                    user.userID = data.id

                    //name
                    user.username = data.name

                    //密碼
                    user.secretCodeMD5 = data.pwd

                    //expiry
                    user.expiry = data.expiry

                    user.sid = data.sessionID

                    user.drmExpiry = data.drmExpiry

                    user.timeStamp = data.timeStamp
                    user.payMessage = data.payMessage

                    user.accountStatus = data.accountStatus
                    user.orderProdId = data.orderProductID

                    if (1 == user.auth) {
                        //login
                        callback.onSuccess(user, false)
                        return
                    }

                    AppLog.info(TAG, "auth = " + user.auth)
                    val errorInfo = LoginErrorInfo(true, false, httpStatusCode, context.getString(R.string.loginFail), api)

                    callback.onFail(errorInfo, user)
                } else {
                    AppLog.info(TAG, "http status code = $httpStatusCode")
                    val errorInfo = LoginErrorInfo(true, false, httpStatusCode, context.getString(R.string.loginFail), api)
                    callback.onFail(errorInfo, user)
                }
            }
        })

    }

    override fun login(loginData: LoginData, callback: LoginRepository.LoginCallback) {
        AppLog.logPath()

        val aesHelper = loginData.aesHelper
        // Account and password are AES-encrypted before buildLoginParams sees them. Fields in the
        // response (pwd, uid, email) are decrypted with this same aesHelper, so both directions
        // must use one instance.
        val encryptedAccount = aesHelper.encrypt(loginData.loginAccount)
        val encryptedPwd = aesHelper.encrypt(loginData.loginPwd)
        val loginType = loginData.loginType
        val encryptedParamMap = buildLoginParams(loginType, encryptedAccount, encryptedPwd, loginData.useIpResult, loginData.timestamp, loginData.token)

        loginApiService.login(loginData.memberType, encryptedParamMap).enqueue(object : Callback<LoginResponse> {
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                AppLog.error(t.message)

                val isTimeout = (t is SocketTimeoutException)
                val errorInfo = LoginErrorInfo(true, isTimeout,
                        -1, context.getString(R.string.loginFail), "apiLogin/loginV2")

                // Writes go into the object from UserManager.getUser(), so fields from any earlier
                // login remain unless overwritten below.
                val user = UserManager.getUser()
                user.loginType = loginData.loginType
                user.username = loginData.userAccount

                callback.onFail(errorInfo, user)
            }

            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                val user = UserManager.getUser()
                user.loginType = loginData.loginType
                user.username = loginData.userAccount

                var firstLogin: String? = ""
                var dataDescription: String? = ""

                if (response.isSuccessful) {
                    val body: LoginResponse? = response.body()
                    val data: LoginResponse.LoginData? = body?.data

                    if (body != null && data != null) {

                        dataDescription = data.description

                        user.auth = data.auth ?: -1

                        // For auth 0 or 2 only auth is written. Every other field keeps its
                        // previous value, and the flow ends in onFail below.
                        if (0 == user.auth || 2 == user.auth) {
                            //帳號尚未開通服務(0), 已暫停使用(2)
                        } else {
                            user.userID = data.userID
                            user.username = data.name

                            if (!data.pwd.isNullOrEmpty()) {
                                user.secretCodeMD5 = String(aesHelper.decrypt(data.pwd), Charsets.UTF_8)
                            }

                            if (!data.uid.isNullOrEmpty()) {
                                user.uid = String(aesHelper.decrypt(data.uid), Charsets.UTF_8)
                            }

                            user.expiry = data.expiry

                            // isPaid is only recomputed when an expiry is present. Otherwise it
                            // keeps the value already on the object returned by
                            // UserManager.getUser().
                            if (!data.expiry.isNullOrEmpty()) {
                                val expiry = java.lang.Long.valueOf(data!!.expiry) * 1000
                                val timestamp = Timestamp(expiry)
                                val now = Timestamp(Date().time) //現在時間
                                //判断是否在有效期限内 , 时间在现在之前即为已过期
                                user.isPaid = timestamp.compareTo(now) >= 0
                            }

                            user.expiryMessage = data.expiryMessage
                            user.sid = data.sid

                            user.drmExpiry = data.drmExpiry
                            user.timeStamp = data.ts

                            //是否為自動扣款續留戶
                            user.autoRenewal = data.sub == 1

                            user.payMessage = data.payMessage

                            if (!data.email.isNullOrEmpty()) {
                                user.email = String(aesHelper.decrypt(data.email), Charsets.UTF_8)
                            }

                            user.accountStatus = data.accountStatus
                            user.orderProdId = data.orderProductID
                            // A null authMSISDN is stored as "" here, whereas the Facebook path
                            // stores it as received.
                            user.authMsisdn = if (data.authMSISDN == null) "" else data.authMSISDN

                            user.losslessAvailable = ("1" == data.losslessStatus)

                            user.accountSource = data.accountSource

                            // This user object comes from UserManager.getUser() rather than a new
                            // User(). Clearing first keeps devices from an earlier response on the
                            // same object from piling up with this one.
                            user.deviceList.clear()
                            if (9 == user.auth) {
                                user.leftTimes = data.leftTimes ?: 0
                                val responseDeviceList = data.deviceList

                                if (!responseDeviceList.isNullOrEmpty()) {
                                    for (responseDevice in responseDeviceList) {
                                        val device = Device(
                                                if (responseDevice.id == null) "" else responseDevice.id,
                                                URLDecoder.decode(if (responseDevice.name == null) "" else responseDevice.name, "UTF-8"),
                                                responseDevice.version,
                                                responseDevice.model,
                                                responseDevice.loginDate
                                        )
                                        user.deviceList.add(device)
                                    }
                                }
                            }

                            firstLogin = data.firstLogin

                            val name: String?
                            val pwd: String?
                            val ts: String?

                            if (loginData.useIpResult) {
                                name = data.name
                                pwd = String(aesHelper.decrypt(data.pwd), Charsets.UTF_8)
                                ts = loginData.userAccount
                            } else {
                                //email or Momo登入
                                name = loginData.userAccount
                                pwd = loginData.userPwd
                                ts = null
                            }

                            //設定登入資訊
                            user.loginInfo = UserLoginInfo(name ?: "", pwd ?: "", ts, data.ts)
                        }
                    }
                }

                if (1 == user.auth) {
                    //login
                    val isFirstLogin = ("1" == firstLogin)

                    callback.onSuccess(user, isFirstLogin)
                    return
                }

                // The server's description wins. The generic loginFail text is used only when the
                // description is null or empty.
                val description = if (dataDescription.isNullOrEmpty()) context.getString(R.string.loginFail) else dataDescription

                val httpStatusCode = response.code()
                val errorInfo = LoginErrorInfo(true, false, httpStatusCode, description, "apiLogin/loginV2")

                callback.onFail(errorInfo, user)
            }
        })
    }

    override fun queryUserByIP(callback: LoginRepository.QueryUserByIPCallback) {
        AppLog.logPath()

        val config = SystemConfig.getInstance()
        val paramMap = HashMap<String, String>()
        paramMap["cmd"] = config.cmd
        paramMap["version"] = config.softwareVersion
        paramMap["gid"] = config.deviceId
        loginApiService.queryUserByIP(paramMap).enqueue(QueryUserByIPResponseCallback(callback))
    }

    override fun twmConfirmForgetPassword(
            rocId: String,
            userId: String,
            token: String,
            agreeTermsDate: String,
            callback: LoginRepository.TwmConfirmForgetPasswordCallback) {
        AppLog.logPath()

        val config = SystemConfig.getInstance()
        val paramMap = HashMap<String, String>()
        paramMap["cmd"] = config.cmd
        paramMap["version"] = config.softwareVersion
        paramMap["gid"] = config.deviceId
        paramMap["rocid"] = rocId
        paramMap["userid"] = userId
        paramMap["tk"] = token
        paramMap["agreetermsdate"] = agreeTermsDate

        uxApiService.twmConfirmForgetPassword(paramMap).enqueue(TwmConfirmForgetPasswordResponseCallback(callback))
    }


    override fun twmForgetPassword(userId: String, token: String, callback: LoginRepository.TwmForgetPasswordCallback) {
        AppLog.logPath()

        val config = SystemConfig.getInstance()
        val paramMap = HashMap<String, String>()
        paramMap["cmd"] = config.cmd
        paramMap["version"] = config.softwareVersion
        paramMap["gid"] = config.deviceId
        paramMap["userid"] = userId
        paramMap["tk"] = token
        uxApiService.twmForgetPassword(paramMap).enqueue(TwmForgetPasswordResponseCallback(callback))
    }


    /**
     * @param email Email address of user
     * @return [GetIdCoroutine]
     */
    override suspend fun getId(email : String): GetIdResult {

        // Runs on Dispatchers.IO, so blocking work inside GetIdCoroutine stays off the caller's
        // thread.
        return withContext(Dispatchers.IO) {
            GetIdCoroutine(email, this@LoginRepositoryImpl)
        }
    }

    override suspend fun getEncryptKey(memberType: String): GetEncryptKeyResult {
        // The blocking Retrofit call runs on Dispatchers.IO, so the caller's thread is never
        // blocked.
        return withContext(Dispatchers.IO) {
            var key: String?
            var token: String?

            AppLog.logPath()

            val config = SystemConfig.getInstance()

            val paramMap = HashMap<String, String>()

            paramMap["cmd"] = config.cmd ?: ""
            paramMap["version"] = config.softwareVersion ?: ""
            paramMap["gid"] = config.deviceId ?: ""

            var errorMessage: String? = null

            // Starting from null means every failure path returns a result with no key or token.
            key = null
            token = null

            // Any exception from the blocking call is caught here. Timeouts get http_timeout,
            // anything else http_show_error_msg, and key and token stay null.
            try {
                val response = uxApiService.getEncryptKeyAndToken(memberType, paramMap)

                val isSuccessful = response.isSuccessful

                when (isSuccessful) {
                    true -> {
                        val data: GetEncryptKeyResponse? = response.body()

                        if (data != null) {
                            when (data.isSuccess) {
                                true -> {
                                    key = data.encryptKey
                                    token = data.token

                                    // key and token are still assigned when one of them is empty,
                                    // so a caller must check errorMessage rather than only a
                                    // non-null key.
                                    if (key.isNullOrEmpty() || token.isNullOrEmpty()) {
                                        AppLog.warn("key, token is empty or null")

                                        errorMessage = context.getString(
                                                R.string.api_data_error
                                        )
                                    }
                                }
                                false -> {
                                    AppLog.warn("result = " + data.result)

                                    errorMessage = context.getString(
                                            R.string.api_data_error
                                    )
                                }
                            }
                        } else {
                            errorMessage = context.getString(R.string.api_data_error)
                        }
                    }

                    false -> {
                        val statusCode: Int = response.code()
                        // The status code is formatted into the http_fail text, e.g. 503 for a
                        // server error.
                        errorMessage = String.format(context.getString(R.string.http_fail), statusCode)
                    }
                }
            } catch (e: Exception) {
                errorMessage = when (e is SocketTimeoutException) {
                    true -> {
                        context.getString(R.string.http_timeout)
                    }
                    false -> {
                        context.getString(R.string.http_show_error_msg)
                    }
                }
            }

            // errorMessage is null only when the call succeeded and both key and token are
            // non-empty.
            GetEncryptKeyResult(key, token, errorMessage)
        }
    }

    /**
     * @param userName user name
     * @param pwd password
     * @param token token
     * @return [CheckTwmServiceCoroutine]
     */
    override suspend fun checkTwmServiceStatus(userName: String, pwd: String, token: String): CheckTwmServiceResult {

        return withContext(Dispatchers.IO) {
            // Same threading as getId: the work runs on Dispatchers.IO.
            CheckTwmServiceCoroutine(userName, pwd, token, this@LoginRepositoryImpl)
        }
    }

}
