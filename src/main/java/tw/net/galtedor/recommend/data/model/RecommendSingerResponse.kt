/*
 * Models a recommended-singer reply parsed by Gson, whose "elements" object holds a "singers" list
 * of id, name and picture entries. Every field is nullable and starts as null, so callers must
 * check elements and dataList before use. Success uses the same "00" check and code-to-text
 * mapping as MoodSongResponse.
 */
package tw.net.galtedor.recommend.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class RecommendSingerResponse : Response() {
    @SerializedName("elements")
    var elements: RecommendSingerElements? = null

    class RecommendSingerElements {
        @SerializedName("singers")
        var dataList: List<SingerResponse>? = null
    }

    class SingerResponse {
        @SerializedName("singerid")
        var singerId: String? = null

        @SerializedName("singername")
        var singerName: String? = null

        @SerializedName("singerpic")
        var singerPic: String? = null
    }

    /**
     * Logs only on failure; a success returns true with nothing logged.
     */
    fun isSuccess(): Boolean {
        return ("00" == result?.code).also {
            if(it == false) {
                L.d(TAG, "result.code(${result?.code}), desc(${getResultDesc()})")
            }
        }
    }

    fun getResultDesc() : String {
        return when(result?.code) {
            "01" -> "無資料"
            "02" -> "參數錯誤"
            "10" -> "登入時效過期"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }
    }

    companion object {
        private const val TAG = "RecommendSingerResponse"
    }
}
