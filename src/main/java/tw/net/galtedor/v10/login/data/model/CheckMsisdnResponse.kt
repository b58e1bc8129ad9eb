/*
 * Holds the reply to an account binding check, which carries an account and a password besides
 * result and desc, all filled by Gson. isSuccess accepts only result "00" and logs any other code
 * together with its describeResult label.
 */
package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

/**
  * (APP)帳號綁定的回應。
  *
  * <pre>
  * Response :
  *  1. Response type : JSON
  *  2. Parameters :
  *      Parameter 	Description
  *      result 	    處理結果碼
  *      account 	    ID帳號
  *      password 	密碼
  *      desc        處理結果描述
  * </pre>
  */
class CheckMsisdnResponse {
@SerializedName("result")
var result: String? = null
@SerializedName("account")
var account: String? = null
@SerializedName("password")
var password: String? = null
@SerializedName("desc")
var desc: String? = null

/** 依 [result] 欄位判斷是否設定成功。 */
val isSuccess: Boolean
    get() {
        // The string comparison keeps a null or missing result as failure rather than throwing.
        val isSuccess = RESULT_SUCCESS == result
        if (!isSuccess) {
            L.d(TAG, "result($result), desc(${describeResult()})")
        }
        return isSuccess
    }

/** 用於輔助記錄檔 debug 時用。 */
fun describeResult(): String {
    // Any code outside "02", "21" and "99", including null, maps to "UNKNOWN".
    return when (result) {
        "02" -> "參數錯誤"
        "21" -> "驗證失敗(驗證碼或門號錯誤，驗證碼過期10min)"
        "99" -> "系統錯誤"
        else -> "UNKNOWN"
    }
}

override fun toString(): String {
    // Only result and desc are printed; account and password are left out.
    return "$TAG{" +
            "result='" + result + '\''.toString() +
            ", desc='" + desc + '\''.toString() +
            '}'.toString()
}

companion object {
    private val TAG = CheckMsisdnResponse::class.java.simpleName

    private val RESULT_SUCCESS = "00"
}
}
