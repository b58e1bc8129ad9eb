/*
 * Error value holding an optional string result, which may be null.
 */
package tw.net.galtedor.common

data class BodyFail(val result: String?) : ErrorResult
