/*
 * Wraps the text of an episode section heading as one value.
 */
package tw.net.galtedor.podcast.domain.model

data class PodcasterEpisodeTitleInfo(
    val title: String
)
