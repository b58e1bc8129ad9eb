/*
 * Holds the parsed reply of the station upload. isSuccess accepts only "00" and logs a warning
 * otherwise. resultDescription maps 10, 02 and 99 to local messages and everything else to
 * UNKNOWN.
 */
package tw.net.galtedor.v10.my.collected.radio.data

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class UploadMyRadiosResponse {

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

    fun resultDescription() = when (result) {
        "10" -> "登入時效逾期"
        "02" -> "參數錯誤"
        "99" -> "系統錯誤"
        else -> "UNKNOWN"
    }
}
