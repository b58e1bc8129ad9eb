/*
 * Models a mood-based song list reply parsed by Gson. The JSON "elements" object becomes an
 * Element with a mood, a cover picture and a list of Song entries, while the status code comes
 * from the inherited result. isSuccess treats only code "00" as success; on any other code, or a
 * missing result, it logs the code together with the text that getResultDesc picks for it.
 */
package tw.net.galtedor.recommend.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

data class MoodSongResponse (
    @SerializedName("elements")
    val element: Element
) : Response()
{
    fun isSuccess(): Boolean {
        // Putting "00" on the left means a null result or code gives false instead of throwing.
        return ("00" == result?.code).also {
            if(it == false) {
                L.d(TAG, "result.code(${result?.code}), desc(${getResultDesc()})")
            }
        }
    }

    fun getResultDesc() : String {
        // Unlisted codes and a null result both fall to UNKNOWN; for example, code "03" gives
        // UNKNOWN.
        return when(result?.code) {
            "01" -> "無資料"
            "02" -> "參數錯誤"
            "10" -> "登入時效過期"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }
    }

    data class Element(
        @SerializedName("mood")
        val mood: String?,
        @SerializedName("coverpic")
        val coverPic: String?,
        @SerializedName("songlist")
        val songs: List<Song>
    )

    data class Song(
        @SerializedName("albumid")
        val albumId: String,
        @SerializedName("albumname")
        val albumName: String?,
        @SerializedName("albumpiclarge")
        val albumPicLarge: String?,
        @SerializedName("albumpicsmall")
        val albumPicSmall: String?,
        @SerializedName("duration")
        val duration: String,
        @SerializedName("singerid")
        val singerId: String?,
        @SerializedName("singername")
        val singerName: String?,
        @SerializedName("singerpic")
        val singerPic: String?,
        @SerializedName("songid")
        val songId: String,
        @SerializedName("songname")
        val songName: String
    )

    companion object {
        private const val TAG = "MoodSongResponse"
    }
}
