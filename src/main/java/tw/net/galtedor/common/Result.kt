/*
 * Wraps either a successful value or an ErrorResult describing a failure.
 */
package tw.net.galtedor.common

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error<out T>(val error: ErrorResult) : Result<T>()
}
