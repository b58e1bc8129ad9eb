/*
 * Immutable id lookup outcome holding the isSuccess and isApiLimiting flags, error details, id and
 * url.
 */
package tw.net.galtedor.v10.login.data.model

data class GetIdResult(
    val isSuccess: Boolean,
    val isApiLimiting: Boolean,
    val errorCode: String?,
    val id: String?,
    val url: String?,
    val errorMsg: String?,
)
