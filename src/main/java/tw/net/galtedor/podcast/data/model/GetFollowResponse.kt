/*
 * Wraps the follow reply around GetFollowElements and treats only result code "00" as success; any
 * other or missing code fails.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class GetFollowResponse : Response() {
    @SerializedName("elements")
    var elements: GetFollowElements? = null

    /**
     * Same mapping as the favorite-list reply: "02" and "99" have messages, and every other code,
     * null included, gives "UNKNOWN".
     */
    fun getResultDesc(): String {
        val code = result?.code
        if (code == "02") {
            return "參數錯誤"
        } else if (code == "99") {
            return "系統錯誤"
        }
        return "UNKNOWN"
    }

    fun isSuccess(): Boolean {
        val success = "00" == result?.code
        if (!success) {
            L.d(
                "GetFollowResponse", "result.code(" + result?.code + "), desc("
                        + getResultDesc() + ")"
            )
        }
        return success
    }
}
