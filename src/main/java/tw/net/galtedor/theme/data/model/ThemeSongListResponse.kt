/*
 * Maps an XML response rooted at "iapi" into an immutable model holding one themed song list's
 * metadata and its songs, and reports whether the server's return code means success. An XML
 * deserializer builds the outer object and one Node for each song entry, and callers then use
 * isSuccess to decide whether the rest of the fields are worth reading. Every value is kept as the
 * raw XML text, so counts, durations and timestamps are left unparsed.
 */
package tw.net.galtedor.theme.data.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root
import tw.net.galtedor.core.utils.L

/**
 * With strict set to false, unknown elements in the payload are ignored. Each property carries
 * both a field and a constructor-parameter annotation with the same name, so the deserializer can
 * match XML elements to constructor arguments when it builds this immutable data class. The song
 * entries are read as repeated "node" elements under a "songList" path. Because they are inline,
 * no extra wrapper element is expected for the list itself.
 */
@Root(name = "iapi", strict = false)
data class ThemeSongListResponse(
    @field:Element(name = "return_code", required = false)
    @param:Element(name = "return_code", required = false)
    val returnCode: String,
    @field:Element(name = "data_ts", required = false)
    @param:Element(name = "data_ts", required = false)
    val dataTs: String?,
    @field:Element(name = "class", required = false)
    @param:Element(name = "class", required = false)
    val listTag: String?,
    @field:Element(name = "editor_djid", required = false)
    @param:Element(name = "editor_djid", required = false)
    val editorDjId: String?,
    @field:Element(name = "editor_name", required = false)
    @param:Element(name = "editor_name", required = false)
    val editorName: String?,
    @field:Element(name = "editor_icon", required = false)
    @param:Element(name = "editor_icon", required = false)
    val editorIcon: String?,
    @field:Element(name = "language", required = false)
    @param:Element(name = "language", required = false)
    val language: String?,
    @field:Element(name = "songlist_desc", required = false)
    @param:Element(name = "songlist_desc", required = false)
    val songListDesc: String?,
    @field:Element(name = "songlist_icon_xl", required = false)
    @param:Element(name = "songlist_icon_xl", required = false)
    val songListIconXl: String?,
    @field:Element(name = "songlist_icon_l", required = false)
    @param:Element(name = "songlist_icon_l", required = false)
    val songListIconL: String?,
    @field:Element(name = "songlist_icon_m", required = false)
    @param:Element(name = "songlist_icon_m", required = false)
    val songListIconM: String?,
    @field:Element(name = "songlist_icon_s", required = false)
    @param:Element(name = "songlist_icon_s", required = false)
    val songListIconS: String?,
    @field:Element(name = "songlist_id", required = false)
    @param:Element(name = "songlist_id", required = false)
    val songListId: String?,
    @field:Element(name = "songlist_name", required = false)
    @param:Element(name = "songlist_name", required = false)
    val songListName: String?,
    @field:Element(name = "songsnum", required = false)
    @param:Element(name = "songsnum", required = false)
    val songsNum: String?,
    @field:Element(name = "songsduration", required = false)
    @param:Element(name = "songsduration", required = false)
    val songsDuration: String?,
    @field:ElementList(required = false, entry = "node", inline = true)
    @field:Path("songList")
    @param:ElementList(required = false, entry = "node", inline = true)
    @param:Path("songList")
    val songList: List<Node>?,
) {
    /**
     * 回傳的資訊代碼
     *  00: 成功
     *  02: 參數錯誤
     *  其他: 失敗
     */
    fun isSuccess(): Boolean {
        // The check is an exact string match on returnCode, so a code such as "0" or " 00" is not
        // treated as success.
        return when (this.returnCode) {
            "00" -> {
                // Only the literal code "00" makes the response count as successful.
                true
            }
            "02" -> {
                // Code "02" is singled out in the log as a parameter error, but the caller still
                // just receives false.
                L.d("ThemeSongListResponse", "result.code(${this.returnCode}), 參數錯誤")
                // The caller gets no error detail beyond this boolean, so any finer handling has
                // to read returnCode directly.
                false
            }
            else -> {
                // This branch catches every other code. For example, "01" is logged with the ELSE
                // marker and also yields false.
                L.d("ThemeSongListResponse", "result.code(${this.returnCode}), ELSE")
                false
            }
        }
    }

    // Each song entry keeps its fields as optional raw strings. For example, song_duration stays
    // as text, so callers must parse it themselves and cope with a null or an absent value.
    @Root(name = "node", strict = false)
    data class Node(
        @field:Element(name = "song_id", required = false)
        @param:Element(name = "song_id", required = false)
        val songId: String?,
        @field:Element(name = "song_name", required = false)
        @param:Element(name = "song_name", required = false)
        val songName: String?,
        @field:Element(name = "singer_id", required = false)
        @param:Element(name = "singer_id", required = false)
        val singerId: String?,
        @field:Element(name = "singer_name", required = false)
        @param:Element(name = "singer_name", required = false)
        val singerName: String?,
        @field:Element(name = "singer_pic", required = false)
        @param:Element(name = "singer_pic", required = false)
        val singerPic: String?,
        @field:Element(name = "album_id", required = false)
        @param:Element(name = "album_id", required = false)
        val albumId: String?,
        @field:Element(name = "album_name", required = false)
        @param:Element(name = "album_name", required = false)
        val albumName: String?,
        @field:Element(name = "album_cover_pic", required = false)
        @param:Element(name = "album_cover_pic", required = false)
        val albumCoverPic: String?,
        @field:Element(name = "song_status", required = false)
        @param:Element(name = "song_status", required = false)
        val songStatus: String?,
        @field:Element(name = "song_duration", required = false)
        @param:Element(name = "song_duration", required = false)
        val songDuration: String?,
    )
}
