/*
 * Wraps the podcaster-detail reply around GetPodcasterDetailElements. isSuccess accepts only code
 * "00", and on failure it passes the code and resultDesc to L.d.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class GetPodcasterDetailResponse : Response() {
    @SerializedName("elements")
    var elements: GetPodcasterDetailElements? = null

    val isSuccess: Boolean
        get() {
            val success = "00" == result?.code
            if (!success) L.d(
                "GetPodcasterDetailResponse",
                "result.code(" + result?.code + "), desc(" + resultDesc + ")"
            )
            return success
        }

    val resultDesc: String
        get() {
            // Unlike the favorite and follow replies, this also maps "15" to an
            // episode-not-authorized message. Any code without a branch, null included, falls
            // through to "UNKNOWN".
            when (result?.code) {
                "02" -> return "參數錯誤"
                "15" -> return "單集無授權"
                "99" -> return "系統錯誤"
            }
            return "UNKNOWN"
        }
}
