/*
 * Gson model of followed podcasters: a string count plus FollowPodersObj entries.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class FollowPoders {
    @SerializedName("poder_count")
    var podcasterCount: String? = null

    @SerializedName("data")
    var data: List<FollowPodersObj>? = null
}
