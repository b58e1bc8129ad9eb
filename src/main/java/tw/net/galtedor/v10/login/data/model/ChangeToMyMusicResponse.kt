/*
 * Holds the JSON reply to a service switch request, with result and desc set by Gson. isSuccess is
 * true only for result "00". Otherwise it logs a warning with the code and a label from
 * describeResult, which covers the listed failure codes and gives "UNKNOWN" for the rest.
 */
package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

/**
  * (APP)轉換服務的回應。
  *
  * <pre>
  * Response :
  *  1. Response type : JSON
  *  2. Parameters :
  *      Parameter 	Description
  *      result 	    處理結果碼
  *      desc 	    處理結果描述
  * </pre>
  */
class ChangeToMyMusicResponse {
    @SerializedName("result")
    var result: String? = null
    @SerializedName("desc")
    var desc: String? = null

    val isSuccess: Boolean
        get() {
            val isSuccess = RESULT_RENEW_SUCCESS == result
            if (!isSuccess) {
                // This warning is logged without a tag, since the class defines none.
                L.w("result($result), desc(${describeResult()})")
            }
            return isSuccess
        }

    /** 用於輔助記錄檔 debug 時用。 */
    fun describeResult(): String {
        return when (result) {
            "02" -> "參數錯誤"
            "20" -> "查無user資料"
            "40" -> "服務退租失敗"
            "41" -> "服務申裝失敗"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }
    }

    companion object {
        private val RESULT_RENEW_SUCCESS = "00"
    }
}
