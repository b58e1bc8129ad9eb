package tw.net.galtedor.leaderboard.domain.model

/**
 * This is the model of category tag.
 */
data class CategoryTag(
    val id: String,
    val name: String
)
