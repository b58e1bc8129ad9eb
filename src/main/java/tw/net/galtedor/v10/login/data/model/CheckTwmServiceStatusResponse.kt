package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

/**
 * Response：
 * 1. Data format: JSON
 * 2. Parameters：
 *     Parameter 	Description
 *     result 	    處理結果碼
 *     desc 	    處理結果描述
 *     subid 	    帳號
 *     msisdn 	    門號
 *     ismember 	是否有服務
 *     changesrv 	是否轉服務
 *     isalert 	    是否提醒轉服務
 */
class CheckTwmServiceStatusResponse {
    @SerializedName("result")
    var result: String? = null
    @SerializedName("desc")
    var desc: String? = null
    @SerializedName("subid")
    var subID: String? = null
    @SerializedName("msisdn")
    var msisdn: String? = null
    /**
     * ismember, changesrv and isalert are kept as the raw strings the server sends, with no
     * boolean conversion here.
     */
    @SerializedName("ismember")
    var isMember: String? = null
    //changesrv 客戶可否轉服務
    @SerializedName("changesrv")
    var changeService: String? = null
    //isalert 客戶轉服務時是否需要提醒
    @SerializedName("isalert")
    var isAlert: String? = null

    /** 依 [result] 欄位判斷是否設定成功。 */
    val isSuccess: Boolean
        get() {
            // Only "00" is success; failures, including a missing result, log a warning each time
            // this is read.
            val isSuccess = RESULT_SUCCESS == result
            if (!isSuccess) {
                L.w("result($result), desc(${describeResult()})")
            }
            return isSuccess
        }

    /** 用於輔助記錄檔 debug 時用。 */
    fun describeResult(): String {
        // Unlisted codes, including a null result, return "UNKNOWN".
        return when (result) {
            "02" -> "參數錯誤"
            "12" -> "登入失敗"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }
    }

    companion object {
        private val RESULT_SUCCESS = "00"
    }
}
