/*
 * Wraps an episode with a mutable selection flag, unselected by default.
 */
package tw.net.galtedor.podcast.domain.model

data class DownloadEpisodeContent(
    val episode: Episode,
    var isSelect: Boolean = false
)
