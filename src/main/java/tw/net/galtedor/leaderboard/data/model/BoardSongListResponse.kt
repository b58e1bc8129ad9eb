/*
 * Holds the board song list reply, a flat object with board metadata and a "songs" array of
 * tracks, which Gson fills through the private setters. The integer result drives both status
 * members. isSuccess treats only 0 as success and, on failure, passes result and description to
 * L.w, while description maps the code to fixed text.
 */
package tw.net.galtedor.leaderboard.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

/**
 * Maps the board song list JSON to data classes.
 */

class BoardSongListResponse {

    @SerializedName("result")
    var result: Int? = null
        private set

    @SerializedName("boardid")
    var boardId: String? = null
        private set

    @SerializedName("boardname")
    var boardName: String? = null
        private set

    @SerializedName("sharelink")
    var shareLink: String? = null
        private set

    @SerializedName("boarddesc")
    var boardDescription: String? = null
        private set

    @SerializedName("songsduration")
    var boardDuration: String? = null
        private set

    @SerializedName("songs")
    var songList: List<Track>? = null
        private set

    val description: String
        get() {
            // Unlike BoardListResponse, there is no server-supplied text here, and code 10 has its
            // own message for an expired login.
            when (result) {
                0 -> return "成功"
                2 -> return "參數錯誤"
                10 -> return "登入時效逾期"
                99 -> return "系統錯誤"
                else -> return "unknown error"
            }
        }

    val isSuccess: Boolean
        get() {
            val result = this.result == 0
            if (!result) {
                L.w("result = " + this.result +
                        ", description = " + description)
            }
            return result
        }

    /**
     * Each field maps one key of a song entry, and arrow is the only optional one. The non-null
     * types are not checked by Gson, which sets fields by reflection.
     */
    data class Track(
            @SerializedName("songid")
            val songId: String,
            @SerializedName("songname")
            val songName: String,
            @SerializedName("singerid")
            val singerId: String,
            @SerializedName("singerpic")
            val singerPic: String,
            @SerializedName("singername")
            val singerName: String,
            @SerializedName("albumid")
            val albumId: String,
            @SerializedName("albumname")
            val albumName: String,
            @SerializedName("albumpiclarge")
            val albumCover: String,
            @SerializedName("albumpicsmall")
            val thumbnail: String,
            @SerializedName("arrow")
            val arrow: String? = null,
            @SerializedName("songduration")
            val duration: String)
}
