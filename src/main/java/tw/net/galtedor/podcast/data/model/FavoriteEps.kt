/*
 * Gson model for one favorite episode; each field is a mutable nullable String, so values such as
 * duration and open_date stay as raw text and any absent key leaves its field null.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class FavoriteEps {
    @SerializedName("ep_id")
    var epId: String? = null

    @SerializedName("ep_name")
    var epName: String? = null

    @SerializedName("ep_pic_l")
    var epPicLarge: String? = null

    @SerializedName("ep_pic_m")
    var epPicMedium: String? = null

    @SerializedName("ep_pic_s")
    var epPicSmall: String? = null

    @SerializedName("explicit")
    var explicit: String? = null

    @SerializedName("open_date")
    var openDate: String? = null

    @SerializedName("duration")
    var duration: String? = null

    /**
     * Kept separate from duration, both as unparsed strings.
     */
    @SerializedName("duration_s")
    var durationS: String? = null

    @SerializedName("source_from")
    var sourceFrom: String? = null

    @SerializedName("channel_id")
    var channelId: String? = null

    @SerializedName("channel_name")
    var channelName: String? = null

    /**
     * The poder_ keys map to podcaster-named properties.
     */
    @SerializedName("poder_id")
    var podcasterId: String? = null

    @SerializedName("poder_name")
    var podcasterName: String? = null

    @SerializedName("ep_auth")
    var epAuth: String? = null
}
