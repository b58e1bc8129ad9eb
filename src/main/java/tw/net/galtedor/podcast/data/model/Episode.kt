/*
 * Gson model of one episode. Every field is a nullable string, so dates, durations and flags need
 * parsing by callers.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class Episode {
    @SerializedName("ep_id")
    var epId: String? = null  // 集數代碼 (String集數代碼)

    @SerializedName("ep_name")
    var epName: String? = null  // 集數標題(集數)

    @SerializedName("ep_pic_l")
    var epPicLarge: String? = null  // 集數圖片(大)

    @SerializedName("ep_pic_m")
    var epPicMedium: String? = null  // 集數圖片(中)

    @SerializedName("ep_pic_s")
    var epPicSmall: String? = null  // 集數圖片(小)

    @SerializedName("open_date")
    var openDate: String? = null  // 首播日期

    /**
     * A duration in whatever form the server sends.
     */
    @SerializedName("duration")
    var duration: String? = null  // 集數播放時間長度

    /**
     * The same length in seconds, still a string, so it must be converted before arithmetic.
     */
    @SerializedName("duration_s")
    var durationS: String? = null  // 集數播放時間長度（秒）

    @SerializedName("source_from")
    var sourceFrom: String? = null  // 集數節目類型

    /**
     * Kept as the raw string with no boolean mapping.
     */
    @SerializedName("explicit")
    var explicit: String? = null  // 成人內容
}
