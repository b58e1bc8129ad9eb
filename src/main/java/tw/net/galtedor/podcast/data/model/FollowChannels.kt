/*
 * Gson model of followed channels; the count is a string, never checked against data's size.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class FollowChannels {
    @SerializedName("channel_count")
    var channelCount: String? = null

    @SerializedName("data")
    var data: List<FollowChannelsObj>? = null
}
