/*
 * Holds an article response that Gson fills from JSON: a numeric result code, then the article's
 * title, picture, description, type name, content snippets, theme list name, a main song list,
 * further song lists and albums. Every property has a private setter, so only Gson's reflective
 * mapping writes them, and each is nullable because a JSON key may be absent. Callers read
 * isSuccess first, which compares the code with 0 and, on failure, logs the message that
 * description derives from that same code.
 */
package tw.net.galtedor.article.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class ArticleResponse {

    /**
     * Status code read by both description and isSuccess; null when the JSON lacks "result".
     */
    @SerializedName("result")
    var result: Int? = null
        private set

    @SerializedName("articletitle")
    var articleTitle: String? = null
        private set

    @SerializedName("articlepic")
    var articlePic: String? = null
        private set

    @SerializedName("articledesc")
    var articleDesc: String? = null
        private set

    @SerializedName("articletypename")
    var articleTypename: String? = null
        private set

    @SerializedName("articlecontent")
    var articleContent: List<Snippet>? = null
        private set

    @SerializedName("themelistname")
    var themeListName: String? = null
        private set

    /**
     * Main song list, with its songs and a duration kept as a string.
     */
    @SerializedName("mainsonglist")
    var mainSongList: MainSongList? = null
        private set

    /**
     * The JSON key "songlist" fills trackList: named lists, each with its own songs, apart from
     * mainSongList.
     */
    @SerializedName("songlist")
    var trackList: List<TrackList>? = null
        private set

    @SerializedName("albums")
    var albumList: List<Album>? = null
        private set

    data class Snippet(
        @SerializedName("snippettype")
        val snippettype: String,
        @SerializedName("actlink")
        val actlink: String,
        @SerializedName("content")
        val content: String
    )

    data class MainSongList(
        @SerializedName("songsduration")
        val duration: String,
        @SerializedName("songs")
        val songList: List<Song>
    )

    data class TrackList(
        @SerializedName("songlistid")
        val id: String,
        @SerializedName("songlistname")
        val name: String,
        @SerializedName("songlisticon")
        val image: String,
        @SerializedName("songs")
        val songList: List<Song>
    )

    data class Album(
        @SerializedName("albumid")
        val id: String,
        @SerializedName("albumname")
        val name: String,
        @SerializedName("singername")
        val singer: String,
        @SerializedName("albumpiclarge")
        val image: String
    )

    data class Song(
        @SerializedName("songid")
        val id: String,
        @SerializedName("songname")
        val name: String,
        @SerializedName("singerid")
        val singerId: String,
        @SerializedName("singername")
        val singer: String,
        @SerializedName("albumid")
        val albumId: String,
        @SerializedName("albumpicsmall")
        val thumbnail: String
    )

    val description: String
        get() {
            // Code 2 means incomplete parameters, 10 an expired login and 99 a system error; null
            // or any other code, such as 5, falls to else.
            return when (result) {
                0 -> "成功"
                2 -> "參數錯誤(參數不完整)"
                10 -> "登入時效逾期"
                99 -> "系統錯誤"
                else -> "unknown error"
            }
        }

    val isSuccess: Boolean
        get() {
            // A null result counts as failure because null == 0 is false.
            val success = result == 0
            if (!success) {
                // Logs on every failing read, so checking twice logs twice.
                L.w("result = $success , description = $description")
            }
            return success
        }
}
