/*
 * Immutable status value with two nullable identifiers and three boolean flags.
 */
package tw.net.galtedor.v10.login.domain.model

data class TwmServiceStatus(
    val subId: String?,
    val msisdn: String?,
    val isMember: Boolean,
    val isSwitchable: Boolean,
    val isAlert: Boolean
)
