/*
 * Holds a registration reply's result code and desc, and only "00" means success. describeResult
 * turns known failure codes into fixed labels, and isSuccess passes that label to L.d under TAG
 * when the code differs.
 */
package tw.net.galtedor.v10.login.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class RegisterMyMusicResponse {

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
        when (result) {
            "02" -> {
                return "參數錯誤(格式有誤)"
            }
            "22" -> {
                return "email重覆註冊"
            }
            "23" -> {
                // The labels for 23 and 24 state limits of 5 registrations and of 10 verifications
                // a month; these limits exist only as text here.
                return "註冊門號超過次數(5個)"
            }
            "24" -> {
                return "門號認證超過每月限制(10次)"
            }
            "25" -> {
                return "發送簡訊間隔時間小於1分鐘"
            }
            "99" -> {
                return "系統錯誤"
            }
        }

        return "UNKNOWN"
    }

    override fun toString(): String {
        // For result "22" and desc "x", this returns RegisterMyMusicResponse{result='22',
        // desc='x'}; null values print as null.
        return TAG + "{" +
                "result='" + result + '\''.toString() +
                ", desc='" + desc + '\''.toString() +
                '}'.toString()
    }

    companion object {
        /**
         * JvmField exposes TAG to Java callers as a static field.
         */
        @JvmField
        val TAG = RegisterMyMusicResponse::class.java.simpleName
    }
}
