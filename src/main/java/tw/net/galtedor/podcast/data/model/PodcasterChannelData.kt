/*
 * Describes one channel entry: id, name, three picture sizes, cycle and source. Every field is
 * nullable and starts as null, so any key missing from the JSON stays null.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class PodcasterChannelData {
    @SerializedName("channel_id")
    var channelId : String? = null
    @SerializedName("channel_name")
    var channelName : String? = null
    @SerializedName("channel_pic_l")
    var channelPicLarge: String? = null
    @SerializedName("channel_pic_m")
    var channelPicMedium: String? = null
    @SerializedName("channel_pic_s")
    var channelPicSmall: String? = null
    @SerializedName("channel_cycle")
    var channelCycle: String? = null
    @SerializedName("source_from")
    var sourceFrom: String? = null
}
