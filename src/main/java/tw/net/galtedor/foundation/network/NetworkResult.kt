/*
 * Sealed wrapper for a request's state: Success with data, Failure with its Throwable, or Loading.
 */
package tw.net.galtedor.foundation.network

sealed class NetworkResult<out T> {
  data class Success<T>(val data: T) : NetworkResult<T>()
  data class Failure<T>(val throwable: Throwable) : NetworkResult<T>()
  data class Loading<T>(val isLoading: Boolean = true) : NetworkResult<T>()
}
