/*
 * Holds a Gson-mapped reply listing the channels under one hashtag, with paging values and a count
 * in "elements". isSuccess reads the result inherited from Response, and describeResult turns its
 * code into text for the failure log.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

data class HashTagChannelResponse(

    @SerializedName("elements")
    val element: Element
) : Response() {

    /**
     * Page, page size and channel count are held as String, so callers must parse them before any
     * arithmetic.
     */
    data class Element(

        @SerializedName("hashtag_name")
        val hashtagName: String,

        @SerializedName("page")
        val page: String,

        @SerializedName("pagesize")
        val pageSize: String,

        @SerializedName("channel_count")
        val channelCount: String,

        @SerializedName("channel_list")
        val channels: List<Channel>
    )

    /**
     * Only the three picture sizes are nullable; a channel may lack any of them.
     */
    data class Channel(

        @SerializedName("channel_id")
        val channelId: String,

        @SerializedName("channel_name")
        val channelName: String,

        @SerializedName("channel_pic_l")
        val channelPicL: String?,

        @SerializedName("channel_pic_m")
        val channelPicM: String?,

        @SerializedName("channel_pic_s")
        val channelPicS: String?,

        @SerializedName("channel_cycle")
        val channelCycle: String,

        @SerializedName("source_from")
        val sourceFrom: String
    )

    /**
     * result code 為 "00" 時視為成功，否則記錄錯誤描述
     */
    fun isSuccess(): Boolean {
        /**
         * A null result or null code never equals "00", so both count as failure.
         */
        val isSuccess = "00" == result?.code
        if (!isSuccess) {
            L.d("HashTagChannelResponse", "result.code(${result?.code}), desc(${describeResult()})")
        }
        return isSuccess
    }

    fun describeResult(): String = ApiDefine.getResultCodeDesc(result?.code)

}
