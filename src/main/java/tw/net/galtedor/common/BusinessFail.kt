/*
 * Error value pairing an integer result code with an optional display message.
 */
package tw.net.galtedor.common

data class BusinessFail(val resultCode: Int, val showMessage: String?) : ErrorResult
