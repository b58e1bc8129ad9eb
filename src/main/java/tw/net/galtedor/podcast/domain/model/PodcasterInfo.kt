/*
 * Wraps a Podcaster so it can be carried by PodcasterInfoContent.
 */
package tw.net.galtedor.podcast.domain.model

data class PodcasterInfo(
    val podcaster: Podcaster
)
