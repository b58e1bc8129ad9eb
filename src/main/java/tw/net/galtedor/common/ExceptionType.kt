/*
 * Error values that handleException picks according to the kind of exception caught.
 */
package tw.net.galtedor.common

enum class ExceptionType : ErrorResult {
    NETWORK,
    TIMEOUT,
    ELSE
    }
