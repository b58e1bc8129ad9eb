/*
 * Sealed marker with no members, so implementations must share this package and module.
 */
package tw.net.galtedor.leaderboard.domain.model

sealed interface BoardContent {
}
