/*
 * Models a Gson-parsed reply with a result status and an access token; isSuccess accepts only code
 * "00", and description prefers the server's desc text over a built-in label per code.
 */
package tw.net.galtedor.media.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class CastAccessToken {
    @SerializedName("result")
    var result: Result? = null
        private set

    @SerializedName("elements")
    var elements: Elements? = null
        private set

    data class Result(
        @SerializedName("code")
        val code: String,

        @SerializedName("desc")
        val description: String,

        @SerializedName("showmessage")
        val showMessage: String
    )

    data class Elements(
        @SerializedName("access_token")
        val accessToken: String
    )

    val isSuccess: Boolean
        get() = when (result?.code) {
            "00" -> true
            else -> {
                // A null result or any code but "00" lands here; the log reads description, so it
                // shows the server text or the fallback label.
                L.w("result = $result , description = $description")
                false
            }
        }

    val description: String
        get() {
        result?.description?.let { return it }

        // Reached only without a desc; a null result or unknown code, e.g. "05", gets the else
        // label.
        return when (result?.code) {
            "00" -> "成功"
            "02" -> "參數錯誤"
            "11" -> "登入時效逾期"
            "90" -> "API已下線"
            "99" -> "系統錯誤"
            else -> "未定義"
        }
    }
}
