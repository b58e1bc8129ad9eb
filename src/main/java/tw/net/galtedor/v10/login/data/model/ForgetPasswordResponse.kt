/*
 * Models the JSON reply to a forgotten-password request, with Gson filling result, email and desc.
 * isSuccess treats only "00" as success and, on any other code, logs describeResult's text under
 * the class tag. describeResult turns the documented codes into fixed messages.
 */
package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class ForgetPasswordResponse {

    /**
     * 00：成功
     * 02：參數錯誤
     * 20：查無user資料
     * 24：門號認證超過每月限制(10次)
     * 25：發送簡訊間隔時間小於 1 分鐘
     * 26：簡訊發送失敗
     * 27：此 Email 連接 2 個以上的帳號
     * 28：請直接以facebook登入
     * 29：Email發送失敗
     * 99：系統錯誤
     */
    @SerializedName("result")
    var result: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("desc")
    var desc: String? = null

    /**
     * Computed on every read, so each read of a failed reply writes another log line.
     */
    val isSuccess: Boolean
        get() {
            val success = "00" == result
            if(!success) {
                L.d(tag, "result($result), desc(${describeResult()})")
            }
            return success
        }

    fun describeResult(): String {
        // Codes outside the documented list, "00" and a null result all fall to UNKNOWN; for
        // example, result "25" gives the one-minute SMS interval message.
        return when (result) {
            "02" -> {
                "參數錯誤"
            }
            "20" -> {
                "查無user資料"
            }
            "24" -> {
                "門號認證超過每月限制(10次)"
            }
            "25" -> {
                "發送簡訊間隔時間小於1分鐘"
            }
            "26" -> {
                "簡訊發送失敗"
            }
            "27" -> {
                "此email連結2個以上的帳號"
            }
            "28" -> {
                "請直接以facebook登入"
            }
            "29" -> {
                "email發送失敗"
            }
            "99" -> {
                "系統錯誤"
            }
            else -> {
                "UNKNOWN"
            }
        }
    }

    override fun toString(): String {
        // Prints a fixed class name rather than the tag value.
        return "ForgetPasswordResponse{" +
            "result='" + result + '\'' +
            ", email='" + email + '\'' +
            ", desc='" + desc + '\'' +
            '}'
    }

    companion object {
        @JvmField
        val tag: String = ForgetPasswordResponse::class.java.simpleName
    }
}
