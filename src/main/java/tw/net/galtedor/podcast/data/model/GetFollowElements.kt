/*
 * Holds the follow payload: followed podcasters and followed channels, each one object under its
 * own key.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class GetFollowElements {
    @SerializedName("follow_poders")
    var followPodcaster: FollowPoders? = null

    @SerializedName("follow_channels")
    var followChannels: FollowChannels? = null
}
