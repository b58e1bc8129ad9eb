/*
 * Models a channel reply as Gson reads it: elements carries the channel data, and its hashtags,
 * episodes and related channels use the nested Hashtag, Episode and Channel types. isSuccess
 * compares the inherited result code with "00" and, when they differ, logs the code with a text
 * that describeResult looks up through ApiDefine. Each field is a nullable string or list left
 * null when its key is missing, so readers must null-check before use.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

class GetChannelResponse : Response() {
    @SerializedName("elements")
    var elements: Elements? = null

    /**
     * Each read repeats the check and, on failure, writes another debug log line; a null result or
     * code counts as failure because null never equals "00".
     */
    val isSuccess: Boolean
        get() {
            val isSuccess = (RESULT_CODE_SUCCESS == result?.code)
            if (!isSuccess) {
                L.d(TAG, "result.code(${result?.code}), desc(" + describeResult() + ")")
            }
            return isSuccess
        }


    /**
     * Unlike the detail reply's fixed table, the text for a code comes from the shared ApiDefine
     * lookup, which is passed the code even when it is null.
     */
    fun describeResult(): String {
        return ApiDefine.getResultCodeDesc(result?.code)
    }

    inner class Elements {
        @SerializedName("channel_id")
        var id: String? = null

        @SerializedName("channel_name")
        var name: String? = null

        @SerializedName("channel_pic_l")
        var picLarge: String? = null

        @SerializedName("channel_pic_m")
        var picMedium: String? = null

        @SerializedName("channel_pic_s")
        var picSmall: String? = null

        @SerializedName("channel_cycle")
        var cycle: String? = null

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
        var description: String? = null

        @SerializedName("page")
        var page: String? = null

        /**
         * Paging values and episode count arrive as text; nothing here parses them, so a caller
         * doing arithmetic must parse them and handle null or non-numeric input.
         */
        @SerializedName("pagesize")
        var pageSize: String? = null

        @SerializedName("episode_count")
        var episodeCount: String? = null

        @SerializedName("channel_share_link")
        var shareLink: String? = null

        @SerializedName("hashtag_list")
        var hashtagList: List<Hashtag>? = null

        @SerializedName("episode_list")
        var episodeList: List<Episode>? = null

        /**
         * Related channels reuse Channel, which maps only six channel keys; Gson drops any other
         * keys in each entry.
         */
        @SerializedName("interest_list")
        var interestList: List<Channel>? = null
    }

    inner class Hashtag {
        @SerializedName("hashtag_id")
        var id: String? = null

        @SerializedName("hashtag_name")
        var name: String? = null
    }

    inner class Episode {
        @SerializedName("ep_id")
        var id: String? = null

        @SerializedName("ep_name")
        var name: String? = null

        @SerializedName("ep_pic_l")
        var picLarge: String? = null

        @SerializedName("ep_pic_m")
        var picMedium: String? = null

        @SerializedName("ep_pic_s")
        var picSmall: String? = null

        @SerializedName("open_date")
        var openDate: String? = null

        @SerializedName("duration")
        var duration: String? = null

        @SerializedName("duration_s")
        var durationS: String? = null

        @SerializedName("source_from")
        var sourceFrom: String? = null

        @SerializedName("explicit")
        var explicit: String? = null
    }

    inner class Channel {
        @SerializedName("channel_id")
        var id: String? = null

        @SerializedName("channel_name")
        var name: String? = null

        @SerializedName("channel_pic_l")
        var picLarge: String? = null

        @SerializedName("channel_pic_m")
        var picMedium: String? = null

        @SerializedName("channel_pic_s")
        var picSmall: String? = null

        @SerializedName("channel_cycle")
        var cycle: String? = null
    }

    companion object {
        @JvmField
        val TAG: String = GetChannelResponse::class.java.simpleName
        private const val RESULT_CODE_SUCCESS = "00"
    }
}
