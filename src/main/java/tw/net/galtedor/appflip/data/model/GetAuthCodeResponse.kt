/*
 * Deserialized API reply whose "elements" may carry an authorization code; success and its
 * description both come from the inherited result code.
 */
package tw.net.galtedor.appflip.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

/**
 * Response data carrying the authorization code.
 */
class GetAuthCodeResponse : Response() {
    @SerializedName("elements")
    var elements: Elements? = null

    val isSuccess: Boolean
        get() {
            // Only the exact code "00" counts as success; a null result or any other code is
            // logged with its description each time this getter is read.
            val isSuccess = ("00" == result?.code)
            if (!isSuccess) {
                L.d(logTag, "result.code(${result?.code}), desc($resultDescription)")
            }
            return isSuccess
        }

    val resultDescription: String
        get() = ApiDefine.getResultCodeDesc(result?.code)

    inner class Elements {
        @SerializedName("auth_code")
        var authCode: String? = null
    }

    companion object {
        private val logTag = GetAuthCodeResponse::class.java.simpleName
    }
}
