/*
 * Turns a caught exception into a Result.Error tagged with an ExceptionType, so callers get a
 * failure value instead of a thrown exception.
 */
package tw.net.galtedor.common

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import tw.net.galtedor.core.utils.L

fun <T> handleException(tag:String, e: Exception): Result<T> {
    L.e(tag,e)
    // UnknownHostException and ConnectException both give NETWORK, SocketTimeoutException gives
    // TIMEOUT, and any other exception falls through to ELSE.
    return when (e) {
        is UnknownHostException,
        is ConnectException -> {
            L.d(tag,"網路連線異常")
            Result.Error(ExceptionType.NETWORK)
        }
        is SocketTimeoutException -> {
            L.d(tag,"連線逾時")
            Result.Error(ExceptionType.TIMEOUT)
        }
        else -> {
            L.d(tag,"其他資料異常")
            Result.Error(ExceptionType.ELSE)
        }
    }
}
