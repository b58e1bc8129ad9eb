/*
 * Models the JSON reply that hands out an encryption key and a tk value, which is read into token.
 * isSuccess accepts only "00" and otherwise logs a warning with describeResult's text.
 */
package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class GetEncryptKeyResponse {

    /**
     * "00" : 成功
     * "02" : 參數錯誤
     * "99" : 系統錯誤
     */
    @SerializedName("result")
    var result: String? = null

    @SerializedName("encryptkey")
    var encryptKey: String? = null

    @SerializedName("tk")
    var token: String? = null

    val isSuccess: Boolean
        get() {
            val success = "00" == result
            if (!success) {
                // Logged at warning level through the single-argument form, with no class tag.
                L.w("result($result), desc(${describeResult()})")
            }
            return success
        }

    fun describeResult(): String {
        return when (result) {
            "02" -> {
                "參數錯誤"
            }
            "99" -> {
                "系統錯誤"
            }
            else -> {
                "UNKNOWN"
            }
        }
    }
}
