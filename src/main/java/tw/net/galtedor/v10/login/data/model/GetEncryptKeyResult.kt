/*
 * Immutable value pairing an encryption key and token with an optional message.
 */
package tw.net.galtedor.v10.login.data.model

data class GetEncryptKeyResult(
    val key: String?,
    val token: String?,
    val msg: String?,
)
