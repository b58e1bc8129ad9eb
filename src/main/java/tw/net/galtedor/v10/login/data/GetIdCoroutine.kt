/*
 * Looks up an account id by email through loginXmlApiService and packs the outcome into a
 * GetIdResult. isSuccess is true only for a 2xx response with a body. A failed response sets
 * isApiLimiting only when the status is 488. A caught exception leaves isSuccess false and sets a
 * localized errorMsg instead.
 */
package tw.net.galtedor.v10.login.data

import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.data.model.GetIdResult
import java.net.SocketTimeoutException

/**
 * 取得 id by email
 * 使用協程實作
 *
 * @return GetIdResult
 */
internal suspend fun LoginRepositoryImpl.getIdCoroutine(email: String): GetIdResult {
    var isSuccess = false
    var isApiLimiting = false
    var id: String? = null
    var errorCode: String? = null
    var url: String? = null
    var errorMsg: String? = null

    L.p()
    val sc = SystemConfig.getInstance()
    val params = HashMap<String, String>()
    params["cmd"] = sc.cmd ?: ""
    params["email"] = email

    try {
        val httpResponse = loginXmlApiService.getId(params)
        // Read as soon as a response arrives, so the returned url is set for successful and failed
        // responses alike, and stays null only when the call threw.
        url = httpResponse.raw().request.url.toString()

        val apiResult = httpResponse.body()
        val statusCode = httpResponse.code()
        L.d(LoginRepositoryImpl.TAG, "statusCode = $statusCode")

        when {
            !httpResponse.isSuccessful || apiResult == null -> {
                L.p()
                if (488 == statusCode) {
                    isApiLimiting = true
                }
            }
            else -> {
                // Here isSuccess means a body came back. The body's errorCode is passed on as is,
                // so a result with isSuccess true can still carry an error code.
                isSuccess = true
                id = apiResult.id
                errorCode = apiResult.errorCode
            }
        }
    } catch (e: Exception) {
        L.e(e.message)
        // 連線逾時與其他錯誤顯示不同的訊息
        errorMsg = when (e) {
            is SocketTimeoutException -> context.getString(R.string.http_timeout)
            else -> context.getString(R.string.http_show_error_msg)
        }
    }

    L.d(
        LoginRepositoryImpl.TAG,
        "isSuccess = $isSuccess, isApiLimiting = $isApiLimiting, " +
                "errorCode = $errorCode, id = $id, url = $url, errorMsg = $errorMsg"
    )

    return GetIdResult(
        isSuccess = isSuccess,
        isApiLimiting = isApiLimiting,
        errorCode = errorCode,
        id = id,
        url = url,
        errorMsg = errorMsg
    )
}
