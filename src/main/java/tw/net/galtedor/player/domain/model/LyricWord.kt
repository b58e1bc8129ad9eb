package tw.net.galtedor.player.domain.model

/**
 * One word of lyric text with its start and end time values.
 */
data class LyricWord(
    val string: String,
    val startTime: Int,
    val endTime: Int
)
