/*
 * Calls the check-TWM-service endpoint with device data from SystemConfig plus the user's name,
 * password and token, and folds the answer into a CheckTwmServiceResult. When the body reports
 * success, only status is filled. When the body reports failure, only the result code and desc are
 * filled. On an HTTP error, a missing body or a caught exception, all three stay null, so callers
 * must check each field.
 */
package tw.net.galtedor.v10.login.data

import com.garlavio.commondata.SystemConfig
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.data.model.CheckTwmServiceResult
import tw.net.galtedor.v10.login.domain.model.TwmServiceStatus

/**
 * 檢查 twm 會員狀態
 * 使用協程實作
 *
 * @return CheckTwmServiceResult
 */
internal suspend fun LoginRepositoryImpl.checkTwmServiceCoroutine(
    username: String,
    pwd: String,
    token: String
): CheckTwmServiceResult {
    var status: TwmServiceStatus? = null
    var errorCode: String? = null
    var errorMsg: String? = null

    L.p()
    val sc = SystemConfig.getInstance()
    val params = HashMap<String, String>()
    // Missing SystemConfig values are sent as empty strings, so every key is always present in the
    // request.
    params["cmd"] = sc.cmd ?: ""
    params["version"] = sc.softwareVersion ?: ""
    params["gid"] = sc.deviceId ?: ""
    params["username"] = username
    params["pwd"] = pwd
    params["tk"] = token

    try {
        val httpResponse = uxApiService.checkTwmService(params)
        if (httpResponse.isSuccessful) {
            val apiResult = httpResponse.body()
            if (apiResult != null) {
                if (apiResult.isSuccess) {
                    // The flag fields arrive as strings, and only exactly "1" maps to true. So
                    // "0", an empty string or null all give false.
                    status = TwmServiceStatus(
                        subId = apiResult.subID,
                        msisdn = apiResult.msisdn,
                        isMember = "1" == apiResult.isMember,
                        isSwitchable = "1" == apiResult.changeService,
                        isAlert = "1" == apiResult.isAlert
                    )
                } else {
                    errorCode = apiResult.result
                    try {
                        errorMsg = apiResult.desc
                    } catch (ignore: Exception) {
                        L.e(ignore.message)
                    }
                }
            }
        } else {
            L.d(LoginRepositoryImpl.TAG, "http status code = ${httpResponse.code()}")
        }
    } catch (e: Exception) {
        L.e(e.message)
    }

    return CheckTwmServiceResult(
        status = status,
        result = errorCode,
        desc = errorMsg
    )
}
