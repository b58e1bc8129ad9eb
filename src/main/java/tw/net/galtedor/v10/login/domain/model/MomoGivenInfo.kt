/*
 * Immutable value holding a redirect flag, two URLs, a message and a nullable account list.
 */
package tw.net.galtedor.v10.login.domain.model

data class MomoGivenInfo(
    val redirectMOMO: Boolean,
    val loginURL: String,
    val redirectURL: String,
    val loginMessage: String,
    val list: List<GivenAccount.MomoAccount>?
)
