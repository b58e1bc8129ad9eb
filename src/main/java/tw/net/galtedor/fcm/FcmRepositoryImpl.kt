/*
 * Registers a push token with the server through an asynchronous XML API call and only logs the
 * outcome. The request parameters combine the token and user id with device and version values
 * read from SystemConfig. The callback counts a success only when the HTTP call succeeds, the body
 * is present and its return code is "0".
 */
package tw.net.galtedor.fcm

import android.os.Build
import com.garlavio.commondata.SystemConfig
import java.util.HashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.service.XmlApiService
import tw.net.galtedor.v10.login.data.model.PnsRegisterResponse

class FcmRepositoryImpl(private val xmlApiService: XmlApiService) : FcmRepository {

    override fun registerToken(token: String, uid: String?) {
        L.p()

        // Values are nullable because uid may be null. The cast below passes the map on as
        // non-null typed without removing such entries.
        val parameters: MutableMap<String, String?> = HashMap()
        val configs = SystemConfig.getInstance()
        parameters["cmd"] = configs.cmd
        parameters["uid"] = uid
        parameters["token_id"] = token
        parameters["ver"] = configs.softwareVersion
        parameters["gid"] = configs.deviceId
        parameters["os"] = Build.VERSION.RELEASE

        // 接收推播通知設定，預設為有接收權限
        parameters["receive"] = "Y"

        @Suppress("UNCHECKED_CAST")
        xmlApiService.pnsRegister(parameters as Map<String, String>).enqueue(object : Callback<PnsRegisterResponse> {
            override fun onResponse(call: Call<PnsRegisterResponse>, response: Response<PnsRegisterResponse>) {
                L.p()

                val pnsRegisterResponse = response.body()
                if (response.isSuccessful && pnsRegisterResponse != null) {
                    val returnResult = pnsRegisterResponse.returnResult
                    if ("0" == returnResult) {
                        L.d(TAG, "FCM token register success")
                    } else {
                        L.d(TAG, "FCM token register fail (return: $returnResult)")
                    }

                } else {
                    L.d(TAG, "FCM token register fail")
                }
            }

            override fun onFailure(call: Call<PnsRegisterResponse>, t: Throwable) {
                L.d(TAG, "FCM token register fail")
                L.e(t.message)
            }
        })
    }

    companion object {
        private val TAG = FcmRepositoryImpl::class.java.simpleName
    }
}
