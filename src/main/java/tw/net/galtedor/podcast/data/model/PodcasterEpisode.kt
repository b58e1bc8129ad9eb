/*
 * Holds the episode count as a string and the episode entries found under "data".
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class PodcasterEpisode {
    @SerializedName("ep_count")
    var epCount :String? = null
    @SerializedName("data")
    var dataList: MutableList<PodcasterEpisodeData>? = null
}
