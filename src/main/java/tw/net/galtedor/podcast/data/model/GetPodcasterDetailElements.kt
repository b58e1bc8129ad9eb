/*
 * Holds a podcaster's detail payload: id, name, three picture sizes, follower count, description
 * and share link, all as nullable text. The channel_list and episode_list keys each map to a
 * single PodcasterChannel or PodcasterEpisode object, not a Kotlin List.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class GetPodcasterDetailElements {
    @SerializedName("poder_id")
    var poderId: String? = null

    @SerializedName("poder_name")
    var poderName: String? = null

    @SerializedName("poder_pic_l")
    var podcasterPicLarge: String? = null

    @SerializedName("poder_pic_m")
    var podcasterPicMedium: String? = null

    @SerializedName("poder_pic_s")
    var podcasterPicSmall: String? = null

    @SerializedName("follower_count")
    var followerCount: String? = null

    @SerializedName("poder_desc")
    var poderDesc: String? = null

    @SerializedName("poder_share_link")
    var poderShareLink: String? = null

    @SerializedName("channel_list")
    var channelList: PodcasterChannel? = null

    @SerializedName("episode_list")
    var episodeList: PodcasterEpisode? = null
}
