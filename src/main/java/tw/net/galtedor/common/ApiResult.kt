/*
 * Holds either a successful value or the exception behind a failure.
 */
package tw.net.galtedor.common

sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    data class Failure<T>(val exception: Exception) : ApiResult<T>()
}
