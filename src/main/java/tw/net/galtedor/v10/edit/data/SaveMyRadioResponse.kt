/*
 * Holds the save-radio reply that Gson fills from the "result" and "desc" keys, and turns the
 * result code into a success flag and a readable message.
 */
package tw.net.galtedor.v10.edit.data

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class SaveMyRadioResponse {

    /**
     * 回應結果代碼，"00" 為成功
     */
    @SerializedName("result")
    var result: String? = null

    /**
     * 備註
     */
    @SerializedName("desc")
    var desc: String? = null

    /**
     * 是否成功，失敗時記錄結果代碼與對應訊息
     */
    val isSuccess: Boolean
        get() {
            // A null or unmapped code counts as a failure, and every read of isSuccess on a failed
            // reply logs the warning again.
            val success = "00" == result
            if (!success) {
                L.w("result($result), desc(${getResultMessage()})")
            }
            return success
        }

    fun getResultMessage() = when (result) {
        "02" -> "參數錯誤"
        "03" -> "電台重複"
        "07" -> "已達建立個人電台上限100"
        "09" -> "電台名稱重覆"
        "10" -> "登入時效逾期"
        "99" -> "系統錯誤"
        else -> "UNKNOWN"
    }
}
