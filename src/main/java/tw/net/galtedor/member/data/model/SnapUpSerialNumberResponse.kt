/*
 * Gson model of the server's reply to a snap-up request. As with the remind-me reply, success
 * means a result code of "00". Its elements also carry a button status beside the result and alert
 * texts.
 */
package tw.net.galtedor.member.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class SnapUpSerialNumberResponse : Response() {
    @SerializedName("elements")
    var elements : Elements? = null

    class Elements {
        @SerializedName("result_message")
        var resultMessage: String? = null
        @SerializedName("button_status")
        var buttonStatus: String? = null
        @SerializedName("alert_message")
        var alertMessage: String? = null
    }

    /**
     * apply logs only on failure and returns the comparison unchanged, so a null result yields
     * false.
     */
    fun isSuccess(): Boolean = ("00" == result?.code).apply {
        if (!this) {
            L.d("SnapUpSerialNumberResponse", "result.code(${result?.code}), desc(${getResultDescription()})")
        }
    }

    fun getResultDescription(): String {
        // Unlike RemindMeResponse, code "37" is not listed here and falls to UNKNOWN.
        return when (result?.code) {
            "02" -> "參數錯誤"
            "03" -> "後踢前"
            "11" -> "登入時效過期"
            "99" -> "系統錯誤"
            else -> {
                "UNKNOWN"
            }
        }
    }
}
