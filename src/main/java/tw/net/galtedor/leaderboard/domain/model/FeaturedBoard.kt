package tw.net.galtedor.leaderboard.domain.model

/**
 * This is the model for featured board.
 */
data class FeaturedBoard(
    val image: String,
    val label: String,
    val title: String,
    val subTitle: String
)
