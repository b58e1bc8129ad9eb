/*
 * An ErrorResult that carries the failed response's HTTP code as a string.
 */
package tw.net.galtedor.common

data class ResponseFail(val httpCode: String) : ErrorResult
