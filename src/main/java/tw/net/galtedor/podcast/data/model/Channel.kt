/*
 * Gson model of one channel. Each field is a nullable string that stays null when its key is
 * missing from the JSON.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class Channel {
    @SerializedName("channel_id")
    var channelId: String? = null  // 節目頻道代碼

    @SerializedName("channel_name")
    var channelName: String? = null  // 節目頻道名稱

    @SerializedName("channel_pic_l")
    var channelPicLarge: String? = null  // 節目頻道圖片大

    @SerializedName("channel_pic_m")
    var channelPicMedium: String? = null  // 節目頻道圖片中

    @SerializedName("channel_pic_s")
    var channelPicSmall: String? = null  // 節目頻道圖片小

    /**
     * Kept as sent, with no parsing.
     */
    @SerializedName("channel_cycle")
    var channelCycle: String? = null  // 節目集數期別

    @SerializedName("source_from")
    var sourceFrom: String? = null  // 節目集數類型名稱
}
