/*
 * Models the server's response for a podcast episode's metadata, read by Gson into the Episode
 * payload under the "elements" key. isSuccess treats only result code "00" as success and logs a
 * warning otherwise. description prefers the server's own desc and falls back to a fixed message
 * for each known code. Because isSuccess reads description when it logs, both depend on the
 * inherited result.
 */
package tw.net.galtedor.media.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class PodcastMediaInfo : Response() {
    data class Episode(

        @SerializedName("channel_id")
        val channelId: String,

        @SerializedName("channel_pic_l")
        val channelImageLarge: String?,

        @SerializedName("channel_pic_m")
        val channelImageMedium: String?,

        @SerializedName("channel_pic_s")
        val channelImageSmall: String?,

        @SerializedName("channel_name")
        val channelName: String,

        @SerializedName("source_from")
        val source: String,


        @SerializedName("poder_id")
        val authorId: String,

        @SerializedName("poder_name")
        val authorName: String,

        @SerializedName("ep_name")
        val name: String,

        @SerializedName("ep_pic_s")
        val thumbnail: String?,

        @Deprecated("replace by imageLarge / imageMedium / imageSmall")
        @SerializedName("ep_pic")
        val image: String?,

        @SerializedName("ep_pic_l")
        val imageLarge: String?,

        @SerializedName("ep_pic_m")
        val imageMedium: String?,

        @SerializedName("open_date")
        val publishDate: Long,

        //seconds
        @SerializedName("duration_s")
        val durationSecond: Long,

        @SerializedName("ep_desc")
        val description: String?,

        @SerializedName("ep_share_link")
        val shareLink: String,

        @SerializedName("explicit")
        val explicit: String,

        )

    /**
     * Stays null when the JSON has no "elements" key; the private setter leaves Gson's reflection
     * as the only writer.
     */
    @SerializedName("elements")
    var episode: Episode? = null
        private set

    val isSuccess: Boolean
        get() {
            // A null result makes check false rather than throwing.
            val check = "00" == result?.code
            if (check.not()) {
                // Every failed check logs, so calling isSuccess repeatedly repeats the warning.
                L.w("result = $result , description = $description")
            }
            return check
        }

    val description: String
        get() {
            // The server's desc always wins; only a null desc reaches the code table. For example,
            // code "02" with no desc gives its listed message, and a null result or an unlisted
            // code gives "unknown error".
            return result?.desc?:
            when (result?.code) {
                "99" -> "系統錯誤"
                "00" -> "成功"
                "02" -> "參數錯誤"
                "15" -> "查詢標的未授權"
                else -> "unknown error"
            }
        }
}
