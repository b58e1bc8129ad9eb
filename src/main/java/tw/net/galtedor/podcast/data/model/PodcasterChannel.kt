/*
 * Holds the channel count, kept as a string, and the channel entries found under "data".
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class PodcasterChannel {
    @SerializedName("channel_count")
    var channelCount: String? = null
    @SerializedName("data")
    var dataList: MutableList<PodcasterChannelData>? = null
}
