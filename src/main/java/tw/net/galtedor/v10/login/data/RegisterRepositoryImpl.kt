/*
 * Sends registration and account requests through Retrofit and reports each outcome on a callback
 * supplied by the caller. One shared instance is built lazily by getInstance and keeps the
 * application context and two API services. Each operation builds a map of string fields, mostly
 * starting with cmd, version and gid values from SystemConfig, then enqueues the call
 * asynchronously. Network failures, non-2xx statuses and server-side rejections all become error
 * callbacks. Only a 2xx response whose body passes the check reaches onSuccess: a success flag for
 * most calls, a present error code for getId.
 */
package tw.net.galtedor.v10.login.data

import android.annotation.SuppressLint
import android.content.Context
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.service.LoginXmlApiService
import tw.net.galtedor.v10.api.service.RegApiService
import tw.net.galtedor.v10.login.data.model.ChangeMsisdnResponse
import tw.net.galtedor.v10.login.data.model.CheckMsisdnResponse
import tw.net.galtedor.v10.login.data.model.GetIdResponse
import tw.net.galtedor.v10.login.data.model.RegisterMyMusicResponse
import tw.net.galtedor.v10.login.data.model.ResendRegisterCodeResponse
import tw.net.galtedor.v10.login.domain.RegisterRepository
import java.util.HashMap

/**
 * The constructor is private, so getInstance is the only way to build this class. That path always
 * stores the application context here.
 */
class RegisterRepositoryImpl private constructor(
         var context: Context,
         private val regApiService: RegApiService,
         private val loginXmlApiService: LoginXmlApiService) : RegisterRepository {

    companion object {

        private val TAG = RegisterRepositoryImpl::class.java.simpleName

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: RegisterRepositoryImpl? = null

        @JvmStatic
        fun getInstance(c: Context, regApiService: RegApiService, loginXmlApiService: LoginXmlApiService): RegisterRepositoryImpl {
            // This is double-checked locking. The outer check skips the lock once the instance
            // exists, and the inner check stops two threads that both passed the outer check from
            // building two instances. Arguments given after the first call are ignored, so the
            // first services passed in stay in use.
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = RegisterRepositoryImpl(c.applicationContext, regApiService, loginXmlApiService)
                    }
                }
            }
            // The instance is never cleared here, so it is non-null by this point and the !!
            // cannot throw.
            return INSTANCE!!
        }
    }

    /**
     * A transport failure or a non-2xx status gives onError(null). A 2xx response whose body is
     * missing or not marked successful gives onError with the body's desc, which is null when
     * there is no body.
     */
    override fun changeMSISDN(userName: String, msisdn: String, callback: RegisterRepository.ChangeMsisdnCallback) {
        L.p()
        val systemConfig = SystemConfig.getInstance()
        val map = HashMap<String, String>()
        map.put("cmd", systemConfig.cmd)
        map.put("version", systemConfig.softwareVersion)
        map.put("gid", systemConfig.imei)
        map.put("uname", userName)
        map.put("msisdn", msisdn)

        regApiService.changeMSISDN(map).enqueue(object : Callback<ChangeMsisdnResponse> {
            override fun onFailure(call: Call<ChangeMsisdnResponse>?, t: Throwable?) {
                L.e(t?.message)
                callback.onError(null)
            }

            override fun onResponse(call: Call<ChangeMsisdnResponse>?, response: Response<ChangeMsisdnResponse>?) {
                if (response != null && response.isSuccessful) {
                    val data = response.body();
                    if (data != null && data.isSuccess) {
                        callback.onSuccess()
                    } else {
                        callback.onError(data?.desc)
                    }
                } else {
                    callback.onError(null)
                }
            }
        })
    }

    /**
     * Follows the same error rules as changeMSISDN. On success it passes the account and password
     * from the response body to the callback.
     */
    override fun checkMSISDN(msisdn: String, code: String, callback: RegisterRepository.CheckMsisdnCallback) {
        L.p()
        val systemConfig = SystemConfig.getInstance()
        val map = HashMap<String, String>()
        map.put("cmd", systemConfig.cmd)
        map.put("version", systemConfig.softwareVersion)
        map.put("gid", systemConfig.imei)
        map.put("msisdn", msisdn)
        map.put("vcode", code)

        regApiService.checkMSISDN(map).enqueue(object : Callback<CheckMsisdnResponse> {
            override fun onFailure(call: Call<CheckMsisdnResponse>?, t: Throwable?) {
                L.e(t?.message)
                callback.onError(null)
            }

            override fun onResponse(call: Call<CheckMsisdnResponse>?, response: Response<CheckMsisdnResponse>?) {
                if (response != null && response.isSuccessful) {
                    val data = response.body();
                    if (data != null && data.isSuccess) {
                        callback.onSuccess(data.account, data.password)
                    } else {
                        callback.onError(data?.desc)
                    }
                } else {
                    callback.onError(null)
                }
            }
        })
    }

    /**
     * Uses the login XML service and sends only cmd and email. A null cmd is sent as an empty
     * string.
     */
    override fun getId(email: String, callback: RegisterRepository.GetIdCallback) {
        L.p()
        val systemConfig = SystemConfig.getInstance()
        val map = HashMap<String, String>()
        map.put("cmd", systemConfig.cmd ?: "")
        map.put("email", email)

        loginXmlApiService.getID(map).enqueue(object : Callback<GetIdResponse> {
            // A transport failure is reported with status -1 and the localized server error text.
            override fun onFailure(call: Call<GetIdResponse>, t: Throwable) {
                L.e(t.message)
                callback.onFail(-1, context.getString(R.string.serverError))
            }

            override fun onResponse(call: Call<GetIdResponse>, response: Response<GetIdResponse>) {
                // The HTTP status is read first so that both failure branches can report it. For
                // example, a 500 gives onFail(500, api_data_error text).
                val status = response.code();
                if (response.isSuccessful) {
                    val data = response.body()
                    val errorCode = data?.errorCode
                    // Success here means only that errorCode is present, not that its value means
                    // success, so the caller must read the code. A 200 response with no errorCode
                    // gives onFail(200, errorMsg), falling back to the api_data_error text.
                    if (data != null && errorCode != null) {
                        callback.onSuccess(data.id, errorCode)
                    } else {
                        callback.onFail(status, data?.errorMsg ?: context.getString(R.string.api_data_error))
                    }
                } else {
                    callback.onFail(status, context.getString(R.string.api_data_error))
                }
            }
        })
    }

    /**
     * Unlike the other reg calls, errors here carry a status code. It is -1 for a transport
     * failure, the HTTP status otherwise, and null if the response itself is null.
     */
    override fun register(email: String, msisdn: String, callback: RegisterRepository.RegisterMyMusicCallback) {
        L.p()
        val systemConfig = SystemConfig.getInstance()
        val map = HashMap<String, String>()
        map.put("cmd", systemConfig.cmd)
        map.put("version", systemConfig.softwareVersion)
        map.put("gid", systemConfig.imei)
        map.put("email", email)
        map.put("msisdn", msisdn)

        regApiService.register(map).enqueue(object : Callback<RegisterMyMusicResponse> {
            override fun onFailure(call: Call<RegisterMyMusicResponse>?, t: Throwable?) {
                L.e(t?.message)
                callback.onError(-1, null)
            }

            override fun onResponse(call: Call<RegisterMyMusicResponse>?, response: Response<RegisterMyMusicResponse>?) {
                L.d(TAG, "http status code = ${response?.code()}")
                if (response != null && response.isSuccessful) {
                    val data = response.body();
                    if (data != null && data.isSuccess()) {
                        callback.onSuccess()
                    } else {
                        // The body was rejected even though the HTTP call succeeded, so the code
                        // passed is the 2xx status, for example 200, together with desc.
                        callback.onError(response.code(), data?.desc)
                    }
                } else {
                    callback.onError(response?.code(), null)
                }
            }
        })
    }

    /**
     * The type value is sent to the server unchanged with uname and msisdn. Error reporting
     * matches changeMSISDN, with a null desc for transport and HTTP failures.
     */
    override fun resendRegisterCode(type: String, userName: String, msisdn: String, callback: RegisterRepository.ResendRegisterCodeCallback) {
        L.p()
        val systemConfig = SystemConfig.getInstance()
        val map = HashMap<String, String>()
        map.put("cmd", systemConfig.cmd)
        map.put("version", systemConfig.softwareVersion)
        map.put("gid", systemConfig.imei)
        map.put("type", type)
        map.put("uname", userName)
        map.put("msisdn", msisdn)

        regApiService.resendRegisterCode(map).enqueue(object : Callback<ResendRegisterCodeResponse> {
            override fun onFailure(call: Call<ResendRegisterCodeResponse>?, t: Throwable?) {
                L.e(t?.message)
                callback.onError(null)
            }

            override fun onResponse(call: Call<ResendRegisterCodeResponse>?, response: Response<ResendRegisterCodeResponse>?) {
                if (response != null && response.isSuccessful) {
                    val data = response.body()
                    if (data != null && data.isSuccess()) {
                        callback.onSuccess()
                    } else {
                        callback.onError(data?.desc)
                    }
                } else {
                    callback.onError(null)
                }
            }
        })
    }
}
