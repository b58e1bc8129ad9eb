package tw.net.galtedor.leaderboard.domain.model

/**
 * This is the content of the leaderboard home.
 */
data class BoardHomeContent(
    val featuredBoardContent: List<FeaturedBoardCard>,
    val categoryBoardContent: List<CategoryBoardContent>,
    val annualBoardContent: AnnualBoardContent?
)
