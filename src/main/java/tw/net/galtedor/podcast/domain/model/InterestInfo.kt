/*
 * Holds display fields for one episode: ids, names, channel picture and rating.
 */
package tw.net.galtedor.podcast.domain.model

data class InterestInfo(
    val epId: String,
    val epName: String,
    val channelName: String,
    val channelPic: String,
    val rating: String
)
