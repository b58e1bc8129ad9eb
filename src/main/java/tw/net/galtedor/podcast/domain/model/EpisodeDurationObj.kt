/*
 * Pairs an episode id with a duration value; no unit is stated.
 */
package tw.net.galtedor.podcast.domain.model

data class EpisodeDurationObj(
    val epId: String,
    val duration: Long
)
