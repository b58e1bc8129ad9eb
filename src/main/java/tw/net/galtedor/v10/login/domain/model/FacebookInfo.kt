/*
 * Carries a Facebook id, name, email and token, any of which may be null.
 */
package tw.net.galtedor.v10.login.domain.model

data class FacebookInfo(
        val id: String?,
        val name: String?,
        val email: String?,
        val token: String?
)
