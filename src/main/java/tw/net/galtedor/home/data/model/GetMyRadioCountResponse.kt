/*
 * Gson-mapped reply carrying a count; only the result code "00" counts as success, and any other
 * code, null included, is logged together with its description.
 */
package tw.net.galtedor.home.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class GetMyRadioCountResponse {
    @SerializedName("result")
    var result: String? = null

    @SerializedName("count")
    var count: Int = 0

    @SerializedName("desc")
    var desc: String? = null

    fun isSuccess(): Boolean {
        val isSuccess = "00" == result
        if (!isSuccess) {
            L.w("result($result), desc(${describeResult()})")
        }

        return isSuccess
    }

    fun describeResult(): String {
        // Codes without a mapping, null among them, fall back to UNKNOWN.
        return when (result) {
            "02" -> "參數錯誤"
            "10" -> "登入時效逾期"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }
    }
}
