/*
 * Bundles a channel with its podcaster, topic, description, page and episode count.
 */
package tw.net.galtedor.podcast.domain.model

data class ChannelInfo(
    val channel: Channel,
    val podcaster: Podcaster,
    val topicId: String,
    val topicName: String,
    val channelDesc: String,
    val page: String,
    val episodeCount: String
)
