/*
 * Implements LoginRepository on top of several Retrofit services. Each request starts from the
 * cmd, version and gid values read from SystemConfig, adds call-specific fields to a parameter
 * map, and then either enqueues the call or runs it inside a coroutine on Dispatchers.IO. The
 * enqueue callbacks turn network failures, non-2xx codes, missing bodies and auth codes into
 * onSuccess, onFail or onError calls on the caller's callback. The login flows also copy response
 * fields into a User, with auth 1 meaning success. One instance is kept in the companion object,
 * and the gateway fetch uses an RxJava chain that replaces request errors with a fallback item.
 */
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
import tw.net.galtedor.v10.login.data.model.FacebookLoginResponse
import tw.net.galtedor.v10.login.data.model.ForgetPasswordResponse
import tw.net.galtedor.v10.login.data.model.GetEncryptKeyResponse
import tw.net.galtedor.v10.login.data.model.GetEncryptKeyResult
import tw.net.galtedor.v10.login.data.model.GetIdResponse
import tw.net.galtedor.v10.login.data.model.GetIdResult
import tw.net.galtedor.v10.login.data.model.GetTrialResponse
import tw.net.galtedor.v10.login.data.model.LoginResponse
import tw.net.galtedor.v10.login.data.model.MomoGivenInfoResponse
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
                          internal val uxApiService: UxApiService,
                          private val loginApiService: LoginApiService,
                          internal val loginXmlApiService: LoginXmlApiService,
                          private val getTrialApiService: GetTrialApiService,
                          private val memberApiService: MemberApiService,
                          private val cmsApiService: CmsApiService) : LoginRepository {

    /**
     * Sends the common parameter map to the gateway endpoint. doOnNext hands each emitted response
     * to SaveGatewayLambda before it goes downstream. onErrorReturn replaces any error raised
     * above it, including one from doOnNext, with the value LocalGatewayFallbackLambda produces,
     * so the chain completes with an item instead of an error.
     */
    private fun getCmsGatewayObservable(): Observable<CmsGatewayResponse> {
        AppLog.logPath()
        return cmsApiService.getCmsGateway(RetrofitHelper.getCommonMap())
                .doOnNext(SaveGatewayLambda)
                .onErrorReturn(LocalGatewayFallbackLambda)
    }

    companion object {
        /**
         * The stored instance holds a Context. getInstance only passes context.applicationContext
         * into the constructor, so the static field never receives the Context object the caller
         * handed in.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: LoginRepositoryImpl? = null

        /**
         * Tag passed to AppLog.info in getTrial's response handling.
         */
        internal val TAG = LoginRepositoryImpl::class.java.simpleName

        /**
         * Double-checked locking on the companion object. Once an instance exists, later calls
         * return it unchanged and their context and service arguments are not used.
         */
        @JvmStatic
        fun getInstance(context: Context,
                                      uxApiService: UxApiService,
                                      loginApiService: LoginApiService,
                                      loginXmlApiService: LoginXmlApiService,
                                      getTrialApiService: GetTrialApiService,
                                      memberApiService: MemberApiService,
                                      cmsApiService: CmsApiService
        ): LoginRepositoryImpl {
            // Fast path with no lock. @Volatile on instance makes a completed assignment from
            // another thread visible here.
            return instance
                    ?: synchronized(this) {
                        // Checks again inside the lock, because another thread may have created
                        // the instance between the first null check and taking the lock. Without
                        // this check two repositories could be built.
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

        // Null config values are replaced with "" so that the map holds only non-null strings. For
        // example, a missing msisdn is sent as an empty value instead of being left out.
        val config = SystemConfig.getInstance()
        val paramMap = HashMap<String, String>()
        paramMap["cmd"] = config.cmd ?: ""
        paramMap["version"] = config.softwareVersion ?: ""
        paramMap["gid"] = config.deviceId ?: ""
        paramMap["msisdn"] = msisdn ?: ""

        // Parsing of the response and dispatch to the caller are left to
        // ChangeToMyMusicRetrofitCallback, which wraps the caller's callback.
        uxApiService.changeToMyMusic(paramMap).enqueue(ChangeToMyMusicRetrofitCallback(callback))
    }

    /**
     * 確認短信驗證碼，回傳密碼
     */
    override fun checkTokenGetPassword(code: String, callback: LoginRepository.CheckTokenGetPasswordCallback) {
        AppLog.logPath()

        val config = SystemConfig.getInstance()

        // The config fields go in positionally in the order cmd, version, gid, followed by the
        // verification code. The order must match the service method's parameter list.
        memberApiService.checkTokenGetPassword(
                config.cmd, config.softwareVersion, config.deviceId, code)
                .enqueue(CheckTokenGetPasswordRetrofitCallback(callback))
    }
    /**
     * 清除裝置後再登入
     * */

    override fun deleteActiveDevice(deviceID: String, userName: String, pwdMD5: String,
                                    callback: LoginRepository.DeleteDeviceCallback) {
        AppLog.logPath()

        // Unlike changeToMyMusic, these config values are put into the map without a "" fallback.
        val config = SystemConfig.getInstance()
        val paramMap = HashMap<String, String>()
        paramMap["cmd"] = config.cmd
        paramMap["version"] = config.softwareVersion
        paramMap["gid"] = config.deviceId
        paramMap["deviceid"] = deviceID
        paramMap["username"] = userName
        paramMap["pwd"] = pwdMD5
        paramMap["rttype"] = "json" //回傳json格式

        // The outcome is handled by DeleteActiveDeviceRetrofitCallback, which wraps the caller's
        // callback.
        memberApiService.deleteActiveDevice(paramMap).enqueue(DeleteActiveDeviceRetrofitCallback(callback))
    }

    /**
     * Builds the Facebook login form. The map allows null values, so a missing email or token
     * stays in the map as a null entry. The step is fixed to "login" and os_model is a fixed
     * string. The device name and OS release are read each time the method is called.
     */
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

        // Uses the XML service, unlike the email login, which goes through loginApiService.
        val call = loginXmlApiService.facebookLogin(buildFacebookLoginParams(info))

        call.enqueue(object : Callback<FacebookLoginResponse> {
            override fun onFailure(call: Call<FacebookLoginResponse>, t: Throwable) {
                AppLog.error(t.message)

                // A SocketTimeoutException sets the timeout flag, and any other throwable leaves
                // it false. The status code -1 marks that no HTTP response arrived.
                val isTimeout = (t is SocketTimeoutException)
                val errorInfo = LoginErrorInfo(true, isTimeout,
                        -1, context.getString(R.string.serverError), "apiLogin/facebookLoginV2")

                // No server data exists on failure, so a new User is given only loginType 2 and
                // the Facebook display name. The caller can still tell which login path failed.
                val user = User()
                user.loginType = 2
                user.username = info.name

                callback.onFail(errorInfo, user)
            }

            override fun onResponse(call: Call<FacebookLoginResponse>, response: Response<FacebookLoginResponse>) {
                AppLog.logPath()

                val user = User()

                // The status code is read before the body check so it can be reported by both
                // failure branches below.
                val httpStatusCode = response.code()
                val data = response.body()

                // Success needs both a 2xx code and a parsed body. A 200 with an empty body falls
                // to the else branch.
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
                    // The expiry is in seconds and is multiplied by 1000 for Timestamp. For
                    // example, "1700000000" becomes 1700000000000 ms. A null expiry becomes "0",
                    // which is the epoch and is earlier than now, so isPaid comes out false.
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
                    // Lossless is enabled only when the status is exactly the string "1". Null or
                    // any other value gives false.
                    user.losslessAvailable = ("1" == data.losslessStatus)
                    user.accountSource = data.accountSource
                    val firstLogin = data.firstLogin

                    // The remaining-times count and the device list are read only when auth equals
                    // 9. leftTimes defaults to 0 when it is absent.
                    if (9 == user.auth) {
                        user.leftTimes = data.leftTimes ?: 0
                        val responseDeviceList = data.deviceList

                        if (!responseDeviceList.isNullOrEmpty()) {
                            for (responseDevice in responseDeviceList) {
                                // Device names are URL-decoded as UTF-8, so "My%20Phone" becomes
                                // "My Phone". A null id or name becomes "", while version, model
                                // and login date are passed through as they are.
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

                    // loginType is set to 2 on every path, including this successful parse, so
                    // callers can tell the result came from a Facebook login.
                    user.loginType = 2

                    // Only auth 1 counts as success. isFirstLogin is true only for the string "1";
                    // null or "0" gives false.
                    if (1 == user.auth) {
                        val isFirstLogin = "1" == firstLogin
                        callback.onSuccess(user, isFirstLogin)
                    } else {
                        // Any other auth, such as 9 or -1, is reported as a failure. The failure
                        // carries the filled User, so callers can read fields like deviceList, and
                        // the 2xx status code.
                        val errorInfo = LoginErrorInfo(true, false, httpStatusCode, context.getString(R.string.loginFail), "apiLogin/facebookLoginV2")
                        callback.onFail(errorInfo, user)
                    }
                } else {
                    // Covers non-2xx responses and 2xx responses with no body. The User has no
                    // server fields here, only loginType.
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

        // The outcome is handled by ForgetPasswordRetrofitCallback, which wraps the caller's
        // callback.
        memberApiService.forgetPassword(paramMap).enqueue(ForgetPasswordRetrofitCallback(callback))
    }

    /**
     * The account and pwd arguments arrive already encrypted by login(). Only loginType 4 uses the
     * extra branch. For example, loginType 4 with useIpResult false and a null timestamp yields
     * username, pwd and account_source=TWM with no ts. Every other loginType sends just username
     * and pwd on top of the common fields.
     */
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
        // The token is sent in every login form, whatever the loginType.
        paramMap["tk"] = token
        paramMap["return"] = "json" //回傳json格式

        if (loginType == 4) {
            //小額付費登入
            if (useIpResult) {
                // When useIpResult is set, the same two values are sent under twmUID and subID
                // instead of username and pwd.
                paramMap["twmUID"] = account  //登入時用twmUID
                paramMap["subID"] = pwd  //登入時用subID
            } else {
                paramMap["username"] = account
                paramMap["pwd"] = pwd
            }
            // ts is added only when it is neither null nor empty, so the server never receives an
            // empty ts field.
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
     * The Disposable returned by subscribeBy is discarded, so this class has no handle to cancel
     * the request.
     */
    @SuppressLint("CheckResult")
    override fun getCmsGateway(callback : LoginRepository.CmsGatewayCallback) {
        AppLog.logPath()

        // The request runs on the IO scheduler and results are delivered on the main thread.
        // Request errors are already turned into an item upstream, so they reach
        // GatewaySuccessLambda. OnFailureLambda sees only errors that escape that fallback.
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

        // needType picks the service overload: true sends memberType along with the map, false
        // sends the map alone.
        val call: Call<GetEncryptKeyResponse> = when(needType) {
            true -> uxApiService.getEncryptKey(memberType, paramMap)
            else -> uxApiService.getEncryptKey(paramMap)
        }

        call.enqueue(object : Callback<GetEncryptKeyResponse> {
            override fun onFailure(call: Call<GetEncryptKeyResponse>, t: Throwable) {
                AppLog.error(t.message)

                // Only SocketTimeoutException gets the timeout message. Every other throwable,
                // including connection failures, gets the generic one.
                val errorMsg =
                        if (t is SocketTimeoutException)
                            context.getString(R.string.volley_timeout_error)
                        else context.getString(R.string.volley_generic_error)

                callback.onError(errorMsg)
            }

            override fun onResponse(call: Call<GetEncryptKeyResponse>, response: Response<GetEncryptKeyResponse>) {
                // There are three data-error outcomes: a null body, isSuccess false, or a key or
                // token that is null or empty. onSuccess runs only when both key and token are
                // non-empty.
                if (response.isSuccessful) {
                    val data: GetEncryptKeyResponse? = response.body()

                    if (data != null) {
                        if (data.isSuccess) {

                            val key: String? = data.encryptKey
                            val token: String? = data.token

                            // isNullOrEmpty smart-casts key and token to non-null in the else
                            // branch, which lets them be passed to onSuccess.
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
                    // Non-2xx codes are split by range. For example, 503 maps to the server-error
                    // message and 404 to the generic one. `until 600` excludes 600 itself.
                    val errorMsg : String = when (response.code()) {
                        in 500 until 600 -> context.getString(R.string.volley_server_error)
                        else -> context.getString(R.string.volley_generic_error)
                    }

                    callback.onError(errorMsg)
                }
            }
        })
    }


    /**
     * Sends only cmd and email, without the version and gid fields the other requests carry.
     */
    override fun getId(email: String, callback: LoginRepository.GetIdCallback) {
        AppLog.logPath()

        val config = SystemConfig.getInstance()

        val paramMap = HashMap<String, String>()

        paramMap["cmd"] = config.cmd ?: ""
        paramMap["email"] = email

        // GetIdApiCallback receives the repository itself along with the caller's callback.
        loginXmlApiService.getID(paramMap).enqueue(GetIdApiCallback(callback, this))
    }

    /**
     * Uses the key user_name, and sends the software version under app_version rather than
     * version.
     */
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

        // The AESHelper is passed to MomoGivenInfoApiCallback together with the caller's callback.
        memberApiService.getMomoGivenInfo(paramMap).enqueue(MomoGivenInfoApiCallback(callback, aesHelper))
    }

    override fun getProperties(callback: GetPropertiesManager.GetPropertiesCallback) {
        AppLog.logPath()

        // Delegates entirely to the GetPropertiesManager instance and passes this repository's
        // uxApiService.
        GetPropertiesManager.getInstance().getProperties(uxApiService, callback)
    }

    /**
     * Trial login: it sends only the common fields plus rtype, and every outcome produces a User
     * with loginType 3.
     */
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
            // The timeout flag comes from the throwable type as in the other calls. The message is
            // always loginFail and the status code is -1.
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

                // The error source is the full request URL instead of the fixed endpoint strings
                // that facebookLogin and login use.
                val api = call.request().url.toString()

                val httpStatusCode = response.code()
                val user = User()
                user.loginType = 3

                if (response.isSuccessful) {
                    val body: GetTrialResponse? = response.body()
                    val data: GetTrialResponse.TrialData? = body?.data

                    // A 2xx response missing either the body or its data object fails early. The
                    // User then carries only loginType 3.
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

                    // The trial response names the session field sessionID, and it is copied into
                    // sid.
                    user.sid = data.sessionID

                    user.drmExpiry = data.drmExpiry

                    user.timeStamp = data.timeStamp
                    user.payMessage = data.payMessage

                    user.accountStatus = data.accountStatus
                    user.orderProdId = data.orderProductID

                    // Only auth 1 succeeds. Trial logins always report isFirstLogin false.
                    if (1 == user.auth) {
                        //login
                        callback.onSuccess(user, false)
                        return
                    }

                    AppLog.info(TAG, "auth = " + user.auth)
                    // Any other auth value becomes a failure with the 2xx status code and the
                    // partially filled User.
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

    /**
     * Encrypts the account and password with the AESHelper from loginData, and later decrypts pwd,
     * uid and email from the response with the same helper. One helper instance therefore serves
     * both directions of the exchange. Unlike facebookLogin and getTrial, this method updates the
     * User returned by UserManager.getUser() instead of building a new one.
     */
    override fun login(loginData: LoginData, callback: LoginRepository.LoginCallback) {
        AppLog.logPath()

        val aesHelper = loginData.aesHelper
        val encryptedAccount = aesHelper.encrypt(loginData.loginAccount)
        val encryptedPwd = aesHelper.encrypt(loginData.loginPwd)
        val loginType = loginData.loginType
        // loginData.token goes to the tk field and loginData.timestamp to ts, the latter only for
        // loginType 4.
        val encryptedParamMap = buildLoginParams(loginType, encryptedAccount, encryptedPwd, loginData.useIpResult, loginData.timestamp, loginData.token)

        // memberType is passed to the service separately from the encrypted form map.
        loginApiService.login(loginData.memberType, encryptedParamMap).enqueue(object : Callback<LoginResponse> {
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                AppLog.error(t.message)

                val isTimeout = (t is SocketTimeoutException)
                val errorInfo = LoginErrorInfo(true, isTimeout,
                        -1, context.getString(R.string.loginFail), "apiLogin/loginV2")

                // Only loginType and username are set on failure. Other fields keep whatever
                // values the User returned by UserManager.getUser() already held.
                val user = UserManager.getUser()
                user.loginType = loginData.loginType
                user.username = loginData.userAccount

                callback.onFail(errorInfo, user)
            }

            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                // loginType and username are set before parsing, so they are present even when the
                // response is unsuccessful or has no data.
                val user = UserManager.getUser()
                user.loginType = loginData.loginType
                user.username = loginData.userAccount

                // Both start as "", so a response without data leads to the loginFail message and
                // isFirstLogin false.
                var firstLogin: String? = ""
                var dataDescription: String? = ""

                if (response.isSuccessful) {
                    val body: LoginResponse? = response.body()
                    val data: LoginResponse.LoginData? = body?.data

                    if (body != null && data != null) {

                        dataDescription = data.description

                        // A missing auth becomes -1.
                        user.auth = data.auth ?: -1

                        // For auth 0 or 2 only auth and the description are taken from the
                        // response. The other User fields are not touched and the flow continues
                        // to onFail.
                        if (0 == user.auth || 2 == user.auth) {
                            //帳號尚未開通服務(0), 已暫停使用(2)
                        } else {
                            user.userID = data.userID
                            user.username = data.name

                            // Encrypted fields are decrypted only when they are non-empty. The
                            // decrypted bytes are decoded as UTF-8.
                            if (!data.pwd.isNullOrEmpty()) {
                                user.secretCodeMD5 = String(aesHelper.decrypt(data.pwd), Charsets.UTF_8)
                            }

                            if (!data.uid.isNullOrEmpty()) {
                                user.uid = String(aesHelper.decrypt(data.uid), Charsets.UTF_8)
                            }

                            user.expiry = data.expiry

                            // Same seconds-to-milliseconds comparison as in facebookLogin. When
                            // expiry is null or empty, isPaid is left unchanged rather than
                            // recomputed.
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
                            // A null MSISDN is stored as "", so the field is never null after a
                            // successful parse.
                            user.authMsisdn = if (data.authMSISDN == null) "" else data.authMSISDN

                            user.losslessAvailable = ("1" == data.losslessStatus)

                            user.accountSource = data.accountSource

                            // The list is cleared on every parsed login before the auth-9 refill.
                            // Otherwise a reused User would keep devices from an earlier response,
                            // even when auth is not 9.
                            user.deviceList.clear()
                            if (9 == user.auth) {
                                user.leftTimes = data.leftTimes ?: 0
                                val responseDeviceList = data.deviceList

                                if (!responseDeviceList.isNullOrEmpty()) {
                                    for (responseDevice in responseDeviceList) {
                                        val device = Device(
                                                responseDevice.id ?: "",
                                                URLDecoder.decode(if (responseDevice.name == null) "" else responseDevice.name, "UTF-8"),
                                                responseDevice.version,
                                                responseDevice.model,
                                                responseDevice.loginDate
                                        )
                                        user.deviceList.add(device)
                                    }
                                }
                            }

                            // firstLogin is only updated in this branch. Responses for auth 0 or
                            // 2, or with no data, keep the initial "".
                            firstLogin = data.firstLogin

                            // When useIpResult is set, the saved login info uses the server's name
                            // and the decrypted pwd, and loginData.userAccount goes into the third
                            // slot. Otherwise it stores the account and password as the user
                            // entered them with a null third slot. The server's ts is always the
                            // fourth value.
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

                // The outcome is decided by user.auth after parsing. A value of 1 leads to
                // onSuccess, with isFirstLogin true only for "1".
                if (1 == user.auth) {
                    //login
                    val isFirstLogin = ("1" == firstLogin)

                    callback.onSuccess(user, isFirstLogin)
                    return
                }

                // The server's description is used when it is non-empty. Otherwise the loginFail
                // string is used.
                val description = if (dataDescription.isNullOrEmpty()) context.getString(R.string.loginFail) else dataDescription

                // This may be a 2xx code, for example when auth is 0, 2 or 9.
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
        // The result is handled by QueryUserByIPApiCallback, which wraps the caller's callback.
        loginApiService.queryUserByIP(paramMap).enqueue(QueryUserByIPApiCallback(callback))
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

        // The rocId, userId, token and agreeTermsDate values are added under the rocid, userid, tk
        // and agreetermsdate keys. The reply is handled by TwmConfirmForgetPasswordApiCallback.
        uxApiService.twmConfirmForgetPassword(paramMap).enqueue(TwmConfirmForgetPasswordApiCallback(callback))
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
        // The reply is handled by TwmForgetPasswordApiCallback, which wraps the caller's callback.
        uxApiService.twmForgetPassword(paramMap).enqueue(TwmForgetPasswordApiCallback(callback))
    }


    /**
     * @param email Email address of user
     * @return [GetIdCoroutine]
     */
    override suspend fun getId(email : String): GetIdResult {

        // Moves the work to Dispatchers.IO and returns whatever getIdCoroutine produces for the
        // email.
        return withContext(Dispatchers.IO) {
            this@LoginRepositoryImpl.getIdCoroutine(email)
        }
    }

    /**
     * Coroutine version of getEncryptKey. It always sends memberType and returns a
     * GetEncryptKeyResult instead of calling back. errorMessage stays null only on the path where
     * key and token are both non-empty, and exceptions from the call are caught and turned into a
     * message.
     */
    override suspend fun getEncryptKey(memberType: String): GetEncryptKeyResult {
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

            // Both start as null, so the error paths that never assign them return a null key and
            // token.
            key = null
            token = null

            try {
                // Runs on the IO dispatcher entered above. A thrown exception skips the response
                // handling and is mapped in the catch block.
                val response = uxApiService.getEncryptKeyAndToken(memberType, paramMap)

                val isSuccessful = response.isSuccessful

                when (isSuccessful) {
                    true -> {
                        val data: GetEncryptKeyResponse? = response.body()

                        if (data != null) {
                            when (data.isSuccess) {
                                true -> {
                                    // Assigned before validation, so a result can carry one
                                    // non-empty value together with the data-error message.
                                    key = data.encryptKey
                                    token = data.token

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
                        // The status code is inserted into the http_fail template. For example,
                        // 502 is formatted into that message.
                        errorMessage = String.format(context.getString(R.string.http_fail), statusCode)
                    }
                }
            } catch (e: Exception) {
                // Only SocketTimeoutException maps to http_timeout. Any other exception maps to
                // http_show_error_msg.
                errorMessage = when (e is SocketTimeoutException) {
                    true -> {
                        context.getString(R.string.http_timeout)
                    }
                    false -> {
                        context.getString(R.string.http_show_error_msg)
                    }
                }
            }

            // A null errorMessage marks success. Callers should check it before using key and
            // token.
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

        // Runs checkTwmServiceCoroutine with the given user name, password and token on
        // Dispatchers.IO and returns its result.
        return withContext(Dispatchers.IO) {
            this@LoginRepositoryImpl.checkTwmServiceCoroutine(userName, pwd, token)
        }
    }

}
