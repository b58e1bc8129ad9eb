/*
 * Groups network and timeout flags, a status code, an optional errorMsg and an api name, all
 * reassignable.
 */
package tw.net.galtedor.v10.login.domain.model

data class LoginErrorInfo(
        var networkAvailable: Boolean,
        var isTimeout: Boolean,
        var statusCode: Int,
        var errorMsg :String?,
        var api: String
)
