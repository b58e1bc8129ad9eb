/*
 * Holds the JSON reply to a request that changes the bound phone number, filled by Gson through
 * the SerializedName fields. isSuccess compares result with the string "00". On any other value it
 * logs the code along with a readable label from describeResult. toString prints only result and
 * desc.
 */
package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

/**
  * (APP)變更綁定手機的回應。
  *
  * <pre>
  * Response :
  *  1. Data format : JSON
  *  2. Parameters :
  *   Parameter 	    Description
  *   result      	    處理結果碼
  *   desc 	        處理結果描述
  * </pre>
  */
class ChangeMsisdnResponse {
    @SerializedName("result")
    var result: String? = null
    @SerializedName("desc")
    var desc: String? = null

    /** 依 [result] 欄位判斷是否設定成功。 */
    val isSuccess: Boolean
        get() {
            // The comparison is on strings, so a result of "0" or null counts as failure.
            val isSuccess = RESULT_SUCCESS == result
            if (!isSuccess) {
                L.d(TAG, "result($result), desc(${describeResult()})")
            }
            return isSuccess
        }

    /** 用於輔助記錄檔 debug 時用。 */
    fun describeResult(): String {
        // Codes not listed here, null included, map to "UNKNOWN".
        return when (result) {
            "02" -> "參數錯誤"
            "20" -> "查無user資料"
            "23" -> "註冊門號超過次數(5個)"
            "24" -> "門號認證超過每月限制(10次)"
            "25" -> "發送簡訊間隔時間小於1分鐘"
            "26" -> "簡訊發送失敗"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }
    }

    override fun toString(): String {
        return "$TAG{" +
                "result='" + result + '\''.toString() +
                ", desc='" + desc + '\''.toString() +
                '}'.toString()
    }

    companion object {
        private val TAG = ChangeMsisdnResponse::class.java.simpleName

        private val RESULT_SUCCESS = "00"
    }
}
