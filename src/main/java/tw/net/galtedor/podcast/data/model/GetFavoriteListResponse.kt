/*
 * Wraps the favorite-list reply around GetFavoriteListElements. Only the inherited result code
 * "00" counts as success.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class GetFavoriteListResponse : Response() {
    @SerializedName("elements")
    var elements: GetFavoriteListElements? = null

    /**
     * Only "02" and "99" get a message. "00", null and every other code fall through to "UNKNOWN".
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
        // getResultDesc is called only on this failure path, so a successful reply never builds a
        // message.
        if (!success) {
            L.d(
                "GetFavoriteListResponse", "result.code(" + result?.code + "), desc("
                        + getResultDesc() + ")"
            )
        }
        return success
    }
}
