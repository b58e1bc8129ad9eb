/*
 * Models the episode-detail reply that Gson fills from JSON. The result code comes from the
 * inherited Response envelope. elements holds the episode, its channel and podcaster, plus four
 * nested lists of hashtags, related episodes, themes and articles. Every mapped value is a
 * nullable String or list, so keys absent from the reply stay null and callers parse numbers
 * themselves. isSuccess checks the result code and, on failure, builds its message through
 * resultDesc, which gets its text from ApiDefine.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

class GetEpisodeResponse : Response() {
    @SerializedName("elements")
    var elements: Elements? = null

    /**
     * Payload of the reply. The channel and the episode each keep three picture sizes (large,
     * medium, small), each under its own key.
     */
    inner class Elements {
        @SerializedName("channel_id")
        var channelId: String? = null

        @SerializedName("channel_pic_l")
        var channelPicLarge: String? = null

        @SerializedName("channel_pic_m")
        var channelPicMedium: String? = null

        @SerializedName("channel_pic_s")
        var channelPicSmall: String? = null

        @SerializedName("channel_name")
        var channelName: String? = null

        @SerializedName("source_from")
        var sourceFrom: String? = null

        @SerializedName("poder_id")
        var podcasterId: String? = null

        @SerializedName("poder_name")
        var podcasterName: String? = null

        @SerializedName("ep_name")
        var name: String? = null

        @SerializedName("ep_pic_l")
        var picLarge: String? = null

        @SerializedName("ep_pic_m")
        var picMedium: String? = null

        @SerializedName("ep_pic_s")
        var picSmall: String? = null

        @SerializedName("ep_desc")
        var desc: String? = null

        @SerializedName("ep_share_link")
        var shareLink: String? = null

        @SerializedName("open_date")
        var openDate: String? = null

        @SerializedName("duration")
        var duration: String? = null

        @SerializedName("duration_s")
        var durationS: String? = null

        /**
         * Inside this class HashTag means the nested GetEpisodeResponse.HashTag, not the top-level
         * HashTag in the same package, though both map the same JSON keys.
         */
        @SerializedName("hashtag_list")
        var hashTagList: List<HashTag>? = null

        @SerializedName("interest_list")
        var interestList: List<Interest>? = null

        @SerializedName("theme_list")
        var themeList: List<Theme>? = null

        @SerializedName("article_list")
        var articleList: List<Article>? = null

        @SerializedName("explicit")
        var explicit: String? = null
    }

    inner class HashTag {
        @SerializedName("hashtag_id")
        var id: String? = null

        @SerializedName("hashtag_name")
        var name: String? = null
    }

    /**
     * Each entry describes another episode by id and name, plus its channel's pictures. Its
     * explicit flag is separate from the one on Elements.
     */
    inner class Interest {
        @SerializedName("ep_id")
        var epId: String? = null

        @SerializedName("ep_name")
        var epName: String? = null

        @SerializedName("channel_name")
        var channelName: String? = null

        @SerializedName("channel_pic_l")
        var channelPicLarge: String? = null

        @SerializedName("channel_pic_m")
        var channelPicMedium: String? = null

        @SerializedName("channel_pic_s")
        var channelPicSmall: String? = null

        @SerializedName("explicit")
        var explicit: String? = null
    }

    inner class Theme {
        @SerializedName("theme_id")
        var id: String? = null

        @SerializedName("theme_title")
        var title: String? = null

        @SerializedName("theme_pic")
        var pic: String? = null

        @SerializedName("song_count")
        var songCount: String? = null

        @SerializedName("duration")
        var duration: String? = null
    }

    inner class Article {
        @SerializedName("article_id")
        var id: String? = null

        @SerializedName("article_title")
        var title: String? = null

        @SerializedName("article_pic")
        var pic: String? = null

        @SerializedName("author")
        var author: String? = null

        @SerializedName("author_pic")
        var authorPic: String? = null
    }

    /**
     * Recomputed on every read. A missing result gives a null code, and "00" == null is false, so
     * the reply counts as failed. On failure the code and resultDesc go to L.d, and a null code is
     * written as "result.code(null)".
     */
    val isSuccess: Boolean
        get() {
            val success = "00" == result?.code
            if (!success) L.d(
                TAG, "result.code(" + result?.code + "), desc("
                        + resultDesc + ")"
            )
            return success
        }
    val resultDesc: String
        get() {
            // Passes the raw code, which may be null, to ApiDefine.
            return ApiDefine.getResultCodeDesc(result?.code)
        }

    companion object {
        @JvmField
        val TAG: String = GetEpisodeResponse::class.java.simpleName
    }
}
