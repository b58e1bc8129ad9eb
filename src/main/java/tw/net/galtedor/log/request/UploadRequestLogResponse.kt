/*
 * Gson-mapped reply holding a result code and description; only a code of "00" counts as success,
 * so any other value, including null, fails.
 */
package tw.net.galtedor.log.request

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine

class UploadRequestLogResponse {
    @SerializedName("code")
    var code: String? = null

    @SerializedName("desc")
    var desc: String? = null

    fun isSuccess(): Boolean {
        val success = "00" == code
        if (!success) {
            L.w("code($code), desc($codeDescription)")
        }
        return success
    }

    /**
     * The text comes from ApiDefine's lookup on code, not from the server's desc field.
     */
    val codeDescription: String
        get() = ApiDefine.getResultCodeDesc(code)
}
