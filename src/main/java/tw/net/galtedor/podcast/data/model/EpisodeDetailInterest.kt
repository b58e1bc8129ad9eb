/*
 * An episode entry that carries its channel's name and images rather than episode images. All
 * fields are nullable strings.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class EpisodeDetailInterest {
    @SerializedName("ep_id")
    var epId: String? = null  // 集數代碼

    @SerializedName("ep_name")
    var epName: String? = null  // 集數名稱

    @SerializedName("channel_name")
    var channelName: String? = null  // 集數頻道名稱

    @SerializedName("channel_pic_l")
    var channelPicLarge: String? = null  // 集數頻道圖片(大)

    @SerializedName("channel_pic_m")
    var channelPicMedium: String? = null  // 集數頻道圖片(中)

    @SerializedName("channel_pic_s")
    var channelPicSmall: String? = null  // 集數頻道圖片(小)

    /**
     * Raw string, not mapped to a boolean.
     */
    @SerializedName("explicit")
    var explicit: String? = null  // 成人內容
}
