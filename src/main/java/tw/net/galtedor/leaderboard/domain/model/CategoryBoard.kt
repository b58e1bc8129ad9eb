package tw.net.galtedor.leaderboard.domain.model

/**
 * This is the model for category board content.
 */
data class CategoryBoard(
    val ranking: String,
    val symbol: Int,
    val image: String,
    val title: String,
    val subtitle: String,
    val duration: String?
)
