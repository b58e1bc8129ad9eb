/*
 * Models a board's song playlist reply: the status comes from the inherited result, and the board
 * data sits under elements. Success means result.code equals "00". getResultDesc turns the same
 * code into text through ApiDefine, and isSuccess uses that text only in its failure log.
 */
package tw.net.galtedor.leaderboard.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

class BoardAlbumPlaylistResponse : Response() {
    /**
     * Stays null when the reply has no elements key, and every field nested under it is nullable
     * too, so each level needs a null check.
     */
    @SerializedName("elements")  var elements: Elements? = null

    inner class Elements {
        @SerializedName("boardid") val id: String? = null
        @SerializedName("boardname") val name: String? = null
        @SerializedName("sharelink") val shareLink: String? = null
        @SerializedName("songsnum") val songNum: Int? = null
        @SerializedName("songsduration") val songDuration: String? = null
        @SerializedName("songs") val songList: List<Song>? = null
    }

    inner class Song {
        @SerializedName("songid") val id: String? = null
        @SerializedName("songname") val name: String? = null
        @SerializedName("albumid") val albumId: String? = null
        @SerializedName("albumname") val albumName: String? = null
        @SerializedName("albumpiclarge") val albumPicLarge: String? = null
        @SerializedName("albumpicsmall") val albumPicSmall: String? = null
        @SerializedName("singerid") val singerId: String? = null
        @SerializedName("singername") val singerName: String? = null
        @SerializedName("singerpic") val singerPic: String? = null
        /**
         * Duration is an Int here, while songDuration on Elements is kept as a String.
         */
        @SerializedName("songduration") val duration: Int? = null
    }

    companion object {
        private val TAG = BoardAlbumPlaylistResponse::class.java.simpleName
    }

    fun isSuccess(): Boolean {
        // A null result or null code gives false, because "00" == null is false. For example, code
        // "00" gives true, while "01" logs at debug level and gives false.
        val success = "00" == result?.code
        if (!success) {
            L.d(TAG, "result.code(" + result?.code + "), desc(" + getResultDesc() + ")")
        }
        return success
    }

    fun getResultDesc(): String {
        // The code is passed on even when null, so the null case is handled inside
        // ApiDefine.getResultCodeDesc.
        return ApiDefine.getResultCodeDesc(result?.code)
    }
}
