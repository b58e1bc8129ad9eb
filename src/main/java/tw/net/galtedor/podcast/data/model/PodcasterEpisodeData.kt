/*
 * Describes one episode entry with its own id, name and pictures, plus the id and name of its
 * channel. All fields are nullable strings, including the date and durations, so numeric use needs
 * parsing and null checks.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class PodcasterEpisodeData {
    @SerializedName("ep_id")
    var epId: String? = null
    @SerializedName("ep_name")
    var epName:String? = null
    @SerializedName("ep_pic_l")
    var epPicLarge: String? = null
    @SerializedName("ep_pic_m")
    var epPicMedium: String? = null
    @SerializedName("ep_pic_s")
    var epPicSmall: String? = null
    @SerializedName("open_date")
    var openDate:String? = null
    /**
     * duration and duration_s are two separate JSON keys, each kept as raw text.
     */
    @SerializedName("duration")
    var duration: String? = null
    @SerializedName("duration_s")
    var durationS: String? = null
    @SerializedName("source_from")
    var sourceFrom:String? = null
    @SerializedName("channel_id")
    var channelId:String? = null
    @SerializedName("channel_name")
    var channelName: String? = null
    @SerializedName("explicit")
    var explicit: String? = null
}
