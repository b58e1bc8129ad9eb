/*
 * Groups the channel, the podcaster and the episode under one value.
 */
package tw.net.galtedor.podcast.domain.model

data class EpisodeInfo(
    val channel: Channel,
    val podcaster: Podcaster,
    val episode: Episode
)
