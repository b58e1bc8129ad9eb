/*
 * Wraps the channel detail reply: Gson fills elements, and isSuccess compares the inherited result
 * code with "00", logging a description from describeResult when they differ.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class GetChannelDetailResponse : Response() {
    @SerializedName("elements")
    var elements: GetChannelDetailElements? = null

    val isSuccess: Boolean
        get() {
            val isSuccess = (RESULT_CODE_SUCCESS == result?.code)
            if (!isSuccess) {
                L.d(TAG, "result.code(${result?.code}), desc(" + describeResult() + ")")
            }
            return isSuccess
        }

    /**
     * Only codes 02, 15 and 99 have fixed texts; any other code, or a null result, gives
     * "UNKNOWN".
     */
    fun describeResult(): String {
        when (result?.code) {
            "02" -> return "參數錯誤"
            "15" -> return "單集無授權"
            "99" -> return "系統錯誤"
        }
        return "UNKNOWN"
    }

    companion object {
        private const val TAG = "GetChannelDetailResponse"
        private const val RESULT_CODE_SUCCESS = "00"
    }
}
