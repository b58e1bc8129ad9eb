/*
 * Suspending source of an authorization code, a timeout flag and an API result code for the given
 * client inputs.
 */
package tw.net.galtedor.appflip.domain

interface AppFlipRepository {
    data class AuthData(val authCode: String?, val isTimeout: Boolean, val apiResultCode: String?)

    suspend fun getAuthData(clientId: String, redirectUri: String, userName: String, ts: String): AuthData
}
