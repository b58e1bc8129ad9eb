/*
 * Holds the "elements" payload of a channel detail reply as Gson fills it: channel identity,
 * images in three sizes, podcaster, topic, description, paging, and hashtag, episode and interest
 * lists. Every field is nullable with a null default, so any key missing from the JSON stays null.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class GetChannelDetailElements {
    @SerializedName("channel_id")
    var channelId: String? = null

    @SerializedName("channel_name")
    var channelName: String? = null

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

    @SerializedName("poder_id")
    var podcasterId: String? = null

    @SerializedName("poder_name")
    var podcasterName: String? = null

    @SerializedName("topic_id")
    var topicId: String? = null

    @SerializedName("topic_name")
    var topicName: String? = null

    @SerializedName("channel_desc")
    var channelDesc: String? = null

    /**
     * Page and episode count stay raw strings, so callers must parse them and handle null or
     * non-numeric text.
     */
    @SerializedName("page")
    var page: String? = null

    @SerializedName("episode_count")
    var episodeCount: String? = null

    @SerializedName("channel_share_link")
    var channelShareLink: String? = null

    @SerializedName("hashtag_list")
    var hashtagList: List<HashTag>? = null

    @SerializedName("episode_list")
    var episodeList: List<Episode>? = null

    @SerializedName("interest_list")
    var interestList: List<EpisodeDetailInterest>? = null
}
