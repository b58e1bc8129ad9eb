/*
 * Pairs the followed channels with the followed podcasters in one value.
 */
package tw.net.galtedor.podcast.domain.model

data class MyFollow(
    val channelList: List<Channel>,
    val podcasterList: List<Podcaster>
)
