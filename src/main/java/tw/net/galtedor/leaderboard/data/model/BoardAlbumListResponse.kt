/*
 * Maps a leaderboard album-list reply into nullable board fields and a list of Album entries,
 * using Gson field names, and turns the numeric result code into a status text and a success flag.
 * Only a result of 0 counts as success. When isSuccess sees a failure it reads description, so
 * both properties depend on the same result value.
 */
package tw.net.galtedor.leaderboard.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class BoardAlbumListResponse {
    @SerializedName("result")  val result: Int? = null
    @SerializedName("boardid")  val boardId: String? = null
    @SerializedName("boardname")  val boardName: String? = null
    @SerializedName("sharelink")  val shareLink: String? = null
    @SerializedName("boarddesc")  val boardDescription: String? = null
    @SerializedName("albums") val albumList: List<Album>? = null


    /**
     * Codes 0, 2, 10 and 99 each have fixed text, and any other value, null included, gives
     * "unknown error".
     */
    val description: String
        get() = when (result) {
            0 -> "成功"
            2 -> "參數錯誤"
            10 -> "登入時效逾期"
            99 -> "系統錯誤"
            else -> "unknown error"
        }


    /**
     * Each call on a non-zero or null result writes a warning log, so repeated reads log
     * repeatedly.
     */
    val isSuccess: Boolean
        get() {
            val success = result == 0
            if (!success) {
                L.w("result = " + success + ", description = " + description)
            }
            return success
        }


    data class Album(
        @SerializedName("singerid") val singerId: String,
        @SerializedName("singerpic") val singerPic: String,
        @SerializedName("singername") val singerName: String,
        @SerializedName("albumid") val albumId: String,
        @SerializedName("albumname") val albumName: String,
        @SerializedName("albumpiclarge") val albumCover: String,
        @SerializedName("albumpicsmall") val thumbnail: String,
        @SerializedName("arrow") val arrow: String
    )
}
