/*
 * Annual board card made of six required strings, including bgColor.
 */
package tw.net.galtedor.leaderboard.domain.model

data class AnnualBoardCard(

    val id: String,

    val image: String,

    val label: String,

    val title: String,

    val subTitle: String,

    val bgColor: String
)
