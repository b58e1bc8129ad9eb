/*
 * Response for downloading channels by topic. It reads the inherited result code to decide success
 * and to describe failures.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

/**
 * 以主題分類之頻道下載
 */
class ChannelTopicResponse : Response() {
    @SerializedName("elements")
    var elements: ChannelTopicElements? = null

    /**
     * Only "02" and "99" have text. A null result or any other code gives "UNKNOWN".
     */
    fun resultDescription(): String {
        return when (result?.code) {
            "02" -> "參數錯誤"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }
    }

    val isSuccess: Boolean
        get() {
            // Only "00" counts, so a null result fails. The failure is logged again on each read.
            val isSuccess = "00" == result?.code
            if (!isSuccess) {
                L.d("ChannelTopicResponse", "result.code(${result?.code}), desc(${resultDescription()})")
            }
            return isSuccess
        }
}
