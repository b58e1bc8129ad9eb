/*
 * Immutable value where account and password are required but phone number and timestamp may be
 * null.
 */
package tw.net.galtedor.v10.login.domain.model

data class UserLoginInfo(
    val account: String,
    val pwd: String,
    val phoneNumber: String?,
    val timeStamp: String?
)
