/*
 * Outcome of a remind-me setup, with optional messages and a flag for signing in again.
 */
package tw.net.galtedor.member.domain.model

data class RemindMeResult(
    val setupResult: Boolean,
    val resultMessage: String?,
    val alertMessage: String?,
    val needToReLogin: Boolean
)
