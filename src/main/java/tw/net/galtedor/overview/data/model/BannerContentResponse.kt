/*
 * Holds a banner response that Gson parses from JSON. The inherited result carries a status code
 * and an optional desc, and elements holds the banner list. isSuccess accepts only code "00" and
 * logs every other outcome, using getDescription for the message.
 */
package tw.net.galtedor.overview.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class BannerContentResponse : Response() {
    @SerializedName("elements")
    val elements: Elements? = null

    fun isSuccess(): Boolean {
        // A null result or a null code compares unequal to "00", so it counts as failure.
        val b = "00" == result?.code
        if (!b) {
            L.w("result = $result , description = ${getDescription()}")
        }
        return b
    }

    // dataCode
    // 00	成功
    // 02	參數錯誤
    // 99	系統錯誤
    fun getDescription(): String {
        // A desc sent by the server takes precedence. The built-in texts apply only when desc is
        // null; for example, code "02" with no desc yields the parameter-error text.
        return result?.desc ?: when (result?.code) {
            "00" -> "成功"
            "02" -> "參數錯誤"
            "99" -> "系統錯誤"
            else -> "unknown error"
        }
    }

    data class Elements(
        @SerializedName("bannerlist")
        val bannerList: List<Banner>
    )

    /**
     * Numeric-looking fields such as staySeconds and sequence stay strings, so callers must parse
     * them.
     */
    data class Banner(
        @SerializedName("bannerid")
        val id: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("kindid")
        val kindId: String,
        @SerializedName("locationid")
        val locationId: String,
        @SerializedName("imgurl")
        val imgUrl: String,
        @SerializedName("stayseconds")
        val staySeconds: String,
        @SerializedName("sequence")
        val sequence: String,
        @SerializedName("ply")
        val ply: String,
        @SerializedName("ot")
        val ot: String,
        @SerializedName("lty")
        val lty: String,
    )

}
