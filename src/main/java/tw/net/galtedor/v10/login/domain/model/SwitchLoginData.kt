/*
 * Immutable value carrying credentials, a phone number, member and login types, an optional
 * timestamp and a boolean flag.
 */
package tw.net.galtedor.v10.login.domain.model

data class SwitchLoginData(
    val phoneNumber: String,
    val memberType: String,
    val loginType: Int,
    val account: String,
    val pwd: String,
    val timestamp: String?,
    val useIpResult: Boolean
)
