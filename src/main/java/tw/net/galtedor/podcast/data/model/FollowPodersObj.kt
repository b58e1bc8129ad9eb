/*
 * One followed podcaster inside FollowPoders.data, mapped from poder_ keys into nullable fields,
 * with large, medium and small picture variants.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class FollowPodersObj {
    @SerializedName("poder_id")
    var podcasterId: String? = null

    @SerializedName("poder_name")
    var podcasterName: String? = null

    @SerializedName("poder_pic_l")
    var podcasterPicLarge: String? = null

    @SerializedName("poder_pic_m")
    var podcasterPicMedium: String? = null

    @SerializedName("poder_pic_s")
    var podcasterPicSmall: String? = null
}
