/*
 * Interprets the result code of a device log response: "00" counts as success. A failure uses the
 * server's description if present, otherwise a fixed message for codes 02, 10 or 99.
 */
package tw.net.galtedor.log.device

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class DeviceLogResponse : Response() {

	fun isSuccess(): Boolean {
		val success: Boolean = ("00" == result?.code)
		if (!success) {
			L.d("DeviceLogResponse", "result.code(${result?.code}), desc(${getErrorMessage()})")
		}
		return success
	}

	fun getErrorMessage(): String {
		// Any non-null desc wins, even an empty one.
		return this.result?.desc ?: when(this.result?.code) {
			"02" -> "參數錯誤"
			"10" -> "登入時效過期"
			"99" -> "系統錯誤"
			else -> "unknown error"
		}
	}
}
