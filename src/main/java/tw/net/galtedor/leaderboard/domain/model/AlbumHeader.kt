/*
 * An album-board BoardHeader holding only an optional uri.
 */
package tw.net.galtedor.leaderboard.domain.model

data class AlbumHeader(
    override val uri: String? = null
) : BoardHeader
