/*
 * Models the response for one block's details. Gson fills elements, and isSuccess checks the
 * inherited result code, logging any failure with its text from getResultMessage.
 */
package tw.net.galtedor.lossless.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class GetLosslessMusicDetailResponse : Response() {

    @SerializedName("elements")
    var elements: ZoneMusicDetailElements? = null

    fun isSuccess(): Boolean {
        // Putting "00" on the left lets a null result or code count as failure instead of
        // throwing.
        val success = "00" == result?.code
        if (!success) {
            L.d(
                "GetLosslessMusicResponse",
                "result.code(${result?.code}), desc(${getResultMessage()})"
            )
        }
        return success
    }

    fun getResultMessage(): String {
        // Known failure codes get fixed messages; a null or any other code, including "00", yields
        // UNKNOWN.
        return when(result?.code) {
            "02" -> "參數錯誤"
            "99" -> "系統錯誤"
            "111" -> "目標區塊資料"
            else -> "UNKNOWN"
        }
    }
}
