package tw.net.galtedor.player.domain.model

/**
 * Pairs a lyric string with its timed words, a start time and vocal.
 */
data class Lyric(
    val string: String,
    val words: ArrayList<LyricWord>,
    val startTime: Int,
    val vocal: Int
)
