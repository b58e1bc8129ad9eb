/*
 * Holds one theme song list: its cover picture, song-list contents, song items and list name. By
 * default there is no cover and both lists are empty.
 */
package tw.net.galtedor.theme.domain.model

import tw.net.galtedor.common.domain.SongListContent
import tw.net.galtedor.v10.`object`.SongItem

data class ThemeSongContent(
    val coverPic: String? = null,
    val songListContents: List<SongListContent> = emptyList(),
    val songItems: List<SongItem> = listOf(),
    val listName: String = ""
)
