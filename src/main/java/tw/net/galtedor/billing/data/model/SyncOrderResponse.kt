/*
 * Models the order-sync reply, whose elements hold a username and a pwd. Success means result code
 * "00"; on failure the result and the getDescription text go to L.w.
 */
package tw.net.galtedor.billing.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class SyncOrderResponse : Response() {
    @SerializedName("elements")
    var elements: Elements? = null

    data class Elements(
        @SerializedName("username") val username: String,
        @SerializedName("pwd") val pwd: String,
    )

    /**
     * Prefers the desc from the server, falls back to fixed texts for "00" and "99", and gives
     * "unknown error" for anything else.
     */
    fun getDescription(): String {
        return if (this.result?.desc != null) {
            this.result?.desc!!
        } else {
            when (result?.code) {
                "00" -> "成功"
                "99" -> "系統錯誤"
                else -> "unknown error"
            }
        }
    }

    fun isSuccess(): Boolean {
        val boolean = ("00" == this.result?.code)
        if (!boolean) {
            L.w("result = $result , description = ${getDescription()}")
        }
        return boolean
    }
}
