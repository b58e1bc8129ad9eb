/*
 * Holds the elements block of a topic channel response: the topic, its page code and its channels.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class ChannelTopicElements {
    @SerializedName("topic_id")
    var topicId: String? = null  // 主題代碼

    @SerializedName("topic_name")
    var topicName: String? = null  // 主題名稱

    @SerializedName("page")
    var page: String? = null  // 分頁代碼

    /**
     * The count arrives as a string, so callers must parse it.
     */
    @SerializedName("channel_count")
    var channelCount: String? = null  // 節目頻道列表量

    @SerializedName("channel_list")
    var channelList: List<Channel>? = null  // 節目頻道列表
}
