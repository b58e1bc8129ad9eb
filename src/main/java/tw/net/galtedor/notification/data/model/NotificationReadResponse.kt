/*
 * Holds the reply to marking a notification read. It carries no payload, so callers only use
 * isSuccess, which checks the inherited result code for "00" and logs failures.
 */
package tw.net.galtedor.notification.data.model

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

class NotificationReadResponse : Response() {
    fun isSuccess(): Boolean {
        // "00" is the API's success code
        val success =
            "00" == result?.code
        if (!success) {
            L.d(
                "NotificationReadResponse",
                "result.code(${result?.code}), desc(${resultDesc()})"
            )
        }
        return success
    }

    fun resultDesc(): String = ApiDefine.getResultCodeDesc(result?.code)
}
