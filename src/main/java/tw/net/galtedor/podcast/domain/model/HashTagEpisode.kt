/*
 * HashTagEpisode() with no arguments gives count "0" and an empty list.
 */
package tw.net.galtedor.podcast.domain.model

data class HashTagEpisode(
    val count: String = "0",
    val episode: List<Episode> = listOf()
)
