/*
 * Sealed credential types in which every variant supplies userName and pwd, so callers can read
 * both without checking which variant they hold.
 */
package tw.net.galtedor.v10.login.domain.model

sealed class GivenAccount(
        open val userName: String,
        open val pwd: String) {

    /**
     * Only this variant also carries uid and userId.
     */
    data class MomoAccount(
            val uid: String,
            val userId: String,
            override val userName: String,
            override val pwd: String) : GivenAccount(userName, pwd)

    data class IABAccount(
            override val userName: String,
            override val pwd: String) : GivenAccount(userName, pwd)
}
