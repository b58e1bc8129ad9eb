/*
 * Groups annual board cards under an id, title and subtitle.
 */
package tw.net.galtedor.leaderboard.domain.model

data class AnnualBoardContent(
    val id: String,
    val title: String,
    val subtitle: String,
    val list: List<AnnualBoardCard>
)
