/*
 * Holds the parsed reply of a follow-status check, where only result "00" counts as success; on
 * any other code, isSuccess logs the code with a fixed message before returning false.
 */
package tw.net.galtedor.v10.api.follow

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.AppLog

class CheckUserFollowStatusResponse {
    @SerializedName("result")
    var result: String? = null

    @SerializedName("desc")
    var desc: String? = null

    /**
     * Entries come from the JSON key "user"; the repository reads only the first.
     */
    @SerializedName("user")
    var list: List<FollowStatus>? = null

    fun isSuccess(): Boolean {
        val isSuccess = "00" == result
        if (!isSuccess) AppLog.debug(tag, "result($result), resultDesc(${resultMessage})")
        return isSuccess
    }

    /**
     * Codes 01, 02 and 99 map to fixed messages; anything else, null included, gives UNKNOWN.
     */
    val resultMessage: String
        get() = when (result) {
            "01" -> "帳號驗證(ts)錯誤"
            "02" -> "參數錯誤"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }

    override fun toString(): String {
        return "CheckUserFollowStatusResponse{result='$result', desc='$desc', user='$list'}"
    }

    companion object {
        private val tag = CheckUserFollowStatusResponse::class.java.simpleName
    }
}
