/*
 * Models a Gson-parsed reply whose elements hold a songrefid string; success and description
 * follow the same code rules as the access token reply, with "03" added to the fallback labels.
 */
package tw.net.galtedor.media.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class CastMusicMediaId {
    /**
     * The setters are private, so only Gson's reflection fills result and elements.
     */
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
        @SerializedName("songrefid")
        val mediaIds: String
    )

    val isSuccess: Boolean
        get() = when (result?.code) {
            "00" -> true
            else -> {
                L.w("result = $result , description = $description")
                false
            }
        }

    val description: String
        get() {
        result?.description?.let { return it }

        // Reached only when no desc came back; a null result or unknown code, e.g. "05", falls to
        // the else label.
        return when (result?.code) {
            "00" -> "成功"
            "02" -> "參數錯誤"
            "03" -> "後踢前"
            "11" -> "登入時效逾期"
            "90" -> "API已下線"
            "99" -> "系統錯誤"
            else -> "未定義"
        }
    }
}
