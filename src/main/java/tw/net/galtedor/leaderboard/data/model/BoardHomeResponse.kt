/*
 * Models the leaderboard home reply. The inherited result gives the status, and elements groups
 * three sections: a list of featured boards, one main board with its tag list, and a theme song
 * list made of nodes. Featured boards and the main board each declare both an album list and a
 * song list, so a consumer reads whichever is present. All fields default to null and are filled
 * by Gson from the serialized names, so every level needs a null check. Status checking follows
 * the same "00" rule and ApiDefine lookup as the playlist reply.
 */
package tw.net.galtedor.leaderboard.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.api.model.Response

class BoardHomeResponse : Response() {
    /**
     * Null when the reply lacks elements, so sections are reached as elements?.board and similar.
     */
    @SerializedName("elements")  var elements: Elements? = null

    inner class Elements {
        /**
         * Any of the three sections may be null independently of the others.
         */
        @SerializedName("featuredboardlist")
        var featuredBoardList: List<FeaturedBoard>? = null

        @SerializedName("boardlist")  var board: Board? = null
        @SerializedName("themesonglist")  var themeBoard: ThemeBoard? = null
    }

    /**
     * listType is kept as a raw String alongside albumList and songList, and nothing here links it
     * to which list is filled.
     */
    inner class FeaturedBoard {
        @SerializedName("tagid") val tagId: String? = null
        @SerializedName("boardid") val id: String? = null
        @SerializedName("boardtype") val type: String? = null
        @SerializedName("boardname") val name: String? = null
        @SerializedName("boarddesc") val description: String? = null
        @SerializedName("listtype") val listType: String? = null
        @SerializedName("albums") val albumList: List<Album>? = null
        @SerializedName("songs") val songList: List<Song>? = null
    }

    /**
     * Shared by FeaturedBoard and Board. Unlike Album in the album-list reply, every field here is
     * nullable.
     */
    inner class Album {
        @SerializedName("albumid") val id: String? = null
        @SerializedName("albumname") val name: String? = null
        @SerializedName("albumpiclarge") val picLarge: String? = null
        @SerializedName("albumpicsmall") val picSmall: String? = null
        @SerializedName("singerid") val singerId: String? = null
        @SerializedName("singername") val singerName: String? = null
        @SerializedName("arrow") val arrow: String? = null
    }

    /**
     * duration is an Int, while Node's songSize and songLength stay Strings.
     */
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
        @SerializedName("arrow") val arrow: String? = null
        @SerializedName("songduration") val duration: Int? = null
    }

    /**
     * Has the same fields as FeaturedBoard, plus tagList read from the "maintag" key.
     */
    inner class Board {
        @SerializedName("maintag") val tagList: List<Tag>? = null
        @SerializedName("tagid") val tagId: String? = null
        @SerializedName("boardid") val id: String? = null
        @SerializedName("boardtype") val type: String? = null
        @SerializedName("boardname") val name: String? = null
        @SerializedName("boarddesc") val description: String? = null
        @SerializedName("listtype") val listType: String? = null
        @SerializedName("albums") val albumList: List<Album>? = null
        @SerializedName("songs") val songList: List<Song>? = null
    }

    inner class Tag {
        /**
         * Tag fields come from the "stagid" and "stagname" keys, not "tagid".
         */
        @SerializedName("stagid") val id: String? = null
        @SerializedName("stagname") val name: String? = null
    }

    inner class ThemeBoard {
        @SerializedName("title") val title: String? = null
        @SerializedName("desc") val description: String? = null
        @SerializedName("catid") val catId: String? = null
        /**
         * Declared var, unlike the other ThemeBoard fields, so code holding the object can replace
         * the list.
         */
        @SerializedName("nodes") var nodeList: List<Node>? = null
    }

    /**
     * Each of the four icon sizes arrives as its own string, and bgcolor is kept as an unparsed
     * string.
     */
    inner class Node {
        @SerializedName("listid") val id: String? = null
        @SerializedName("listname") val name: String? = null
        @SerializedName("listiconxl") val picXL: String? = null
        @SerializedName("listiconl") val picL: String? = null
        @SerializedName("listiconm") val picM: String? = null
        @SerializedName("listicons") val picS: String? = null
        @SerializedName("songsize") val songSize: String? = null
        @SerializedName("songlength") val songLength: String? = null
        @SerializedName("bgcolor") val color: String? = null
        @SerializedName("singernames") val singerNames: String? = null
    }

    companion object {
        private val TAG = BoardHomeResponse::class.java.simpleName
    }

    /**
     * For example, code "00" gives true with no log, while "99" or a missing result gives false
     * plus a debug log with the ApiDefine text.
     */
    fun isSuccess(): Boolean {
        val success = "00" == result?.code
        if (!success) {
            L.d(TAG, "result.code(" + result?.code + "), desc(" + getResultDesc() + ")")
        }
        return success
    }

    /**
     * A null code is passed through unchanged and left to ApiDefine.getResultCodeDesc.
     */
    fun getResultDesc(): String {
        return ApiDefine.getResultCodeDesc(result?.code)
    }
}
