/*
 * Holds the parsed reply of a follow call; only result "00" counts as success.
 */
package tw.net.galtedor.v10.api.follow

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.AppLog

class FollowResponse {
    @SerializedName("result")
    var result: String? = null

    @SerializedName("desc")
    var desc: String? = null

    /**
     * Each read of this getter on failure writes a log line with the code and its message.
     */
    val isSuccess: Boolean
        get() {
            val isSuccess = "00" == result
            if (!isSuccess) AppLog.debug(tag, "result($result), desc($resultMessage)")
            return isSuccess
        }
    /**
     * Codes 01, 02 and 99 map to fixed messages; any other code, null included, gives UNKNOWN.
     */
    val resultMessage: String
        get() = when (result) {
            "01" -> "帳號驗證(ts)錯誤"
            "02" -> "參數錯誤"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }

    override fun toString(): String {
        return "FollowResponse{result='$result', desc='$desc'}"
    }

    companion object {
        private val tag = FollowResponse::class.java.simpleName
    }
}
