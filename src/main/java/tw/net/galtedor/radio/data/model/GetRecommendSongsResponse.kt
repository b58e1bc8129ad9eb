/*
 * Holds the Gson-mapped reply for recommended songs: a result code, an optional description, the
 * song list, and the saved flag and name. isSuccess treats only the code "00" as success and logs
 * a warning with the code and description otherwise. description uses the server's desc when
 * present and otherwise falls back to a fixed message for each known code.
 */
package tw.net.galtedor.radio.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class GetRecommendSongsResponse {

    @SerializedName("result")
    val apiResult: String? = null

    @SerializedName("desc")
    val apiDescription: String? = null

    @SerializedName("songs")
    val songList: List<Song>? = null

    @SerializedName("myradiosaved")
    val saved: Boolean = false

    @SerializedName("myradioname")
    val name: String? = null

    /**
     * 取得API結果(是否成功或錯誤代碼)
     *
     * @return `true`取得後端的推薦歌曲清單成功，反之失敗
     */
    val isSuccess: Boolean
        get() {
            val result = apiResult == "00"
            if (result.not()) L.w("apiResult = $apiResult , apiDescription = $apiDescription")
            return result
        }

    /**
     * 取得伺服器(logic層面)回應的敘述，例如結果成功或錯誤等等
     * @return  伺服器的回應資訊(繁體中文)，有`desc`則取之，否則依結果代碼回傳對應的說明
     */
    val description: String
        get() {
            // For example, a null desc with result "08" gives the too-few-songs message, while an
            // unknown or null code gives the generic network or busy message.
            return apiDescription ?: when (apiResult) {
                "10" -> "登入時效過期"
                "99" -> "抱歉，目前系統發生錯誤，請稍後再試。"
                "02" -> "資料錯誤 (參數不完整)"
                "01" -> "很抱歉！我們還沒準備好這個電台的推薦歌曲，請先改播其它電台。"
                "08" -> "推薦歌曲數量不足"
                else -> "目前網路連線異常，或是系統忙碌中，請稍後再試"
            }
        }

    data class Song(
        @SerializedName("songid")
        val id: String,

        @SerializedName("songname")
        val name: String,

        @SerializedName("singername")
        val singer: String,

        @SerializedName("albumpicsmall")
        val thumbnail: String
    )
}
