/*
 * Holds the reply to a token check that returns an account, a password and an email, filled by
 * Gson from the same-named JSON keys. isSuccess treats only result "00" as success. For any other
 * result it logs the code with a label from describeResult before returning false.
 */
package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

/**
  * 驗證 token 並取得帳號密碼的回應。
  *
  * <pre>
  * Response :
  *  1. Data format : JSON
  *  2. Response parameters :
  *      Parameter 	Description
  *      result 	    處理結果碼
  *      account 	    ID帳號
  *      password 	密碼
  *      email 	  mail帳號
  *      desc 	      處理結果描述
  * </pre>
  */
class CheckTokenGetPasswordResponse {
@SerializedName("result")
var result: String? = null
@SerializedName("account")
var account: String? = null
@SerializedName("password")
var password: String? = null
@SerializedName("email")
var email: String? = null
@SerializedName("desc")
var desc: String? = null

/** 依 [result] 欄位判斷是否設定成功。 */
val isSuccess: Boolean
    get() {
        // A null or absent result compares unequal to "00" and is therefore reported as failure.
        val isSuccess = RESULT_SUCCESS == result
        if (!isSuccess) {
            L.d(TAG, "result($result), desc(${describeResult()})")
        }
        return isSuccess
    }

/** 用於輔助記錄檔 debug 時用。 */
fun describeResult(): String {
    // Known codes are "02", "20", "21" and "99"; every other value, null included, becomes
    // "UNKNOWN".
    return when (result) {
        "02" -> "參數錯誤"
        "20" -> "查無user資料"
        "21" -> "驗證失敗(驗證碼或門號錯誤，驗證碼過期10min)"
        "99" -> "系統錯誤"
        else -> "UNKNOWN"
    }
}

override fun toString(): String {
    // Unlike the other replies, this toString uses a literal class name and lists all five fields.
    return "CheckTokenGetPasswordResponse{" +
            "result='" + result + '\''.toString() +
            ", account='" + account + '\''.toString() +
            ", password='" + password + '\''.toString() +
            ", email='" + email + '\''.toString() +
            ", desc='" + desc + '\''.toString() +
            '}'.toString()
}

companion object {
    private val TAG = CheckTokenGetPasswordResponse::class.java.simpleName

    private val RESULT_SUCCESS = "00"
}
}
