/*
 * Models a response whose "elements" object carries a block title and a list of channels, checked
 * through the result code inherited from Response. Callers should check isSuccess before reading
 * element, since a failing code is only logged.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

data class NewChannelResponse(
    @SerializedName("elements")
    val element: Element
) : Response() {

    /**
     * True only when result exists and its code equals "00". A null result or any other code gives
     * false and writes a debug log with describeResult's text.
     */
    fun isSuccess(): Boolean {
        val success = "00" == result?.code
        if (!success) {
            L.d("NewChannelResponse", "result.code(${result?.code}), desc(${describeResult()})")
        }
        return success
    }

    fun describeResult(): String {
        return ApiDefine.getResultCodeDesc(result?.code)
    }

    data class Element(
        @SerializedName("block_title")
        val blockTitle: String,
        @SerializedName("channel_list")
        val channels: List<Channel>
    )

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
        @SerializedName("source_from")
        val sourceFrom: String,
        @SerializedName("channel_cycle")
        val channelCycle: String
    )
}
