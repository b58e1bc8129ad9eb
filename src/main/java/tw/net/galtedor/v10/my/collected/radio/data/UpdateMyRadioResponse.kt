/*
 * Holds the parsed reply of a station update, which RadioRepository.deleteMyRadios returns. Only
 * the code "00" is success, and each failed isSuccess call logs a warning.
 */
package tw.net.galtedor.v10.my.collected.radio.data

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class UpdateMyRadioResponse {

    @SerializedName("result")
    var result: String? = null

    @SerializedName("desc")
    var desc: String? = null

    fun isSuccess(): Boolean {
        val flag = "00" == result
        if (!flag) {
            L.w("result($result), desc(${resultDescription()})")
        }
        return flag
    }

    /**
     * Adds codes 09 and 04 to the set shared with the other replies. Any unlisted code, null
     * included, gives UNKNOWN.
     */
    fun resultDescription() = when (result) {
        "09" -> "電台名稱重覆"
        "10" -> "登入時效逾期"
        "02" -> "參數錯誤"
        "04" -> "電台不存在"
        "99" -> "系統錯誤"
        else -> "UNKNOWN"
    }
}
