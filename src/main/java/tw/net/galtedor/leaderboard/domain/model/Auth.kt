/*
 * Pairs each authorization state with an integer code in value.
 */
package tw.net.galtedor.leaderboard.domain.model

enum class Auth(val value: Int) {
    AUTHORIZED(1),
    UNAVAILABLE(7),
    UNAUTHORIZED(8)
}
