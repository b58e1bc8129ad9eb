/*
 * Wraps the text of a channel section heading as one value.
 */
package tw.net.galtedor.podcast.domain.model

data class PodcasterChannelTitleInfo(
    val title: String
)
