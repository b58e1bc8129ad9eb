/*
 * Holds a song list's metadata, tags and songs as immutable data classes. Most fields default to
 * null, so a partly known list can be built with named arguments; coverPic, songDuration and
 * songList default to empty values instead and are never null.
 */
package tw.net.galtedor.general.domain.model

data class ListContent(
    val authorName: String? = null,
    val authorPic: String? = null,
    val coverPic: String = "",
    val description: String? = null,
    val listTags: List<Tag>? = null,
    val listId: String? = null,
    val listName: String? = null,
    val listSingerName: String? = null,
    val maskPic: String? = null,
    val shareLink: String? = null,
    val songDuration: Pair<String, String> = Pair("", ""),
    val songList: List<Song> = emptyList(),
    val songNum: Int? = null

) {
    data class Tag(
        val listTagId: String? = null,
        val listTagName: String? = null
    )

    /**
     * Unlike the other Song fields, songId and songName default to empty strings and cannot be
     * null.
     */
    data class Song(
        val albumId: String? = null,
        val albumName: String? = null,
        val albumPicL: String? = null,
        val albumPicS: String? = null,
        val arrow: String? = null,
        val playtime: Pair<String, String> = Pair("", ""),
        val sequence: String? = null,
        val singerId: String? = null,
        val singerName: String? = null,
        val singerPic: String? = null,
        val songId: String = "",
        val songName: String = ""
    )
}
