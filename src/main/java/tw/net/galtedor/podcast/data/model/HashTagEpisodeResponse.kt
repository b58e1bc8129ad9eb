/*
 * Models the JSON reply that lists episodes under one hashtag, parsed by Gson into Element and its
 * Episode list. The result code comes from the inherited Response; isSuccess treats only "00" as
 * success and logs the text from describeResult on any other code.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

data class HashTagEpisodeResponse(
    @SerializedName("elements")
    val element: Element
) : Response() {

    fun isSuccess(): Boolean {
        // Putting the literal on the left means a null result or code yields false instead of
        // throwing.
        val success = "00" == result?.code
        if(!success) {
            L.d(TAG, "result.code(${result?.code}), desc(${describeResult()})")
        }
        return success
    }

    fun describeResult(): String {
        // The code may be null here; it is passed to ApiDefine.getResultCodeDesc as is.
        val resultCodeDesc = ApiDefine.getResultCodeDesc(result?.code)
        return resultCodeDesc
    }

    /**
     * Page, page size and episode count are declared as strings, so numeric use needs parsing.
     */
    data class Element(
        @SerializedName("hashtag_name")
        val hashtagName: String,
        @SerializedName("page")
        val page: String,
        @SerializedName("pagesize")
        val pageSize: String,
        @SerializedName("ep_count")
        val epCount: String,
        @SerializedName("episode_list")
        val episodes: List<Episode>
    )

    /**
     * Gson can still leave the non-null fields null when their keys are missing.
     */
    data class Episode(
        @SerializedName("ep_id")
        val epId: String,
        @SerializedName("ep_name")
        val epName: String,
        @SerializedName("ep_pic_l")
        val epPicL: String?,
        @SerializedName("ep_pic_m")
        val epPicM: String?,
        @SerializedName("ep_pic_s")
        val epPicS: String?,
        @SerializedName("open_date")
        val openDate: String,
        @SerializedName("duration")
        val duration: String,
        @SerializedName("duration_s")
        val durationS: String?,
        @SerializedName("source_from")
        val sourceFrom: String,
        @SerializedName("channel_id")
        val channelId: String,
        @SerializedName("channel_name")
        val channelName: String,
        @SerializedName("poder_id")
        val podcasterId: String,
        @SerializedName("poder_name")
        val podcasterName: String,
        @SerializedName("explicit")
        val explicit: String,
    )

    companion object {
        private const val TAG = "HashTagEpisodeResponse"
    }
}
