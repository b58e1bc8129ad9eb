/*
 * Data class grouping tag and board identifiers, two Int references, a subtitle and a
 * FeaturedBoard list.
 */
package tw.net.galtedor.leaderboard.domain.model

data class FeaturedBoardCard (
    val tagId: String,
    val boardId: String,
    val boardType: String,
    val boardName: String,
    val titleRefId: Int,
    val subTitle: String,
    val list: List<FeaturedBoard>,
    val backgroundRefId: Int
)
