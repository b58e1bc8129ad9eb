/*
 * Carries the outcome of a serial-number snap-up request for the presentation layer.
 */
package tw.net.galtedor.member.domain.model

data class SnapUpSerialNumberResult(
    val apiResult: Boolean,
    val snapUpResult: Boolean,
    val resultMessage: String?,
    val buttonStatus: String,
    val alertMessage: String?,
    val needToReLogin: Boolean
)
