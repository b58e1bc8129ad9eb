/*
 * Models the reply to a confirm-forgot-password request as two Gson-bound strings. isSuccess
 * accepts only the code "00". On any other code it logs the raw code together with the message
 * that describeResult picks from a fixed table, falling back to "UNKNOWN".
 */
package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class TwmConfirmForgetPasswordResponse {

    @SerializedName("result")
    var result: String? = null

    @SerializedName("desc")
    var desc: String? = null

    fun isSuccess(): Boolean {
        // The local val shadows the property, so the log line below reads this.result to show the
        // raw code; a null code counts as failure.
        val result = "00" == result
        if (!result) {
            L.d(
                TAG, "result(" + this.result + "), desc(" + describeResult() + ")"
            )
        }
        return result
    }

    fun describeResult(): String? {
        if ("02" == result) {
            return "參數錯誤"
        } else if ("35" == result) {
            return "網外用戶無法進行身分認證"
        } else if ("36" == result) {
            return "身分證字號有誤"
        } else if ("38" == result) {
            return "門號狀態目前為非有效用戶"
        } else if ("20" == result) {
            return "查無user資料"
        } else if ("99" == result) {
            return "系統錯誤"
        }
        return "UNKNOWN"
    }

    override fun toString(): String {
        return "TwmConfirmForgetPasswordResponse{" +
                "result='" + result + '\'' +
                ", desc='" + desc + '\'' +
                '}'
    }

    companion object {
        internal val TAG = TwmConfirmForgetPasswordResponse::class.java.simpleName
    }
}
