/*
 * Holds the reply to a request to resend a registration code: result is the status code and desc
 * is the server's text. isSuccess accepts only "00"; for any other code it calls L.d under TAG
 * with the label from describeResult.
 */
package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class ResendRegisterCodeResponse {
    @SerializedName("result")
    var result: String? = null
    @SerializedName("desc")
    var desc: String? = null

    fun isSuccess(): Boolean {
        val success = "00" == result
        if (!success) {
            L.d(TAG, "result(" + result + "), desc(" + describeResult() + ")")
        }
        return success
    }

    fun describeResult(): String {
        // This covers codes 02, 20, 23 to 26, and 99, and any unlisted code or null gives UNKNOWN.
        // Code 25 refers to texts sent less than a minute apart, and 26 to a text that failed to
        // send.
        when (result) {
            "02" -> {
                return "參數錯誤"
            }
            "20" -> {
                return "查無user資料"
            }
            "23" -> {
                return "註冊門號超過次數(5個)"
            }
            "24" -> {
                return "門號認證超過每月限制(10次)"
            }
            "25" -> {
                return "發送簡訊間隔時間小於1分鐘"
            }
            "26" -> {
                return "簡訊發送失敗"
            }
            "99" -> {
                return "系統錯誤"
            }
        }

        return "UNKNOWN"
    }

    override fun toString(): String {
        return TAG + "{" +
                "result='" + result + '\''.toString() +
                ", desc='" + desc + '\''.toString() +
                '}'.toString()
    }

    companion object {
        @JvmField
        val TAG = ResendRegisterCodeResponse::class.java.simpleName
    }
}
