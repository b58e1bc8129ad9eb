/*
 * Holds a titled dynamic song list; every field has a default, so DynamicSong() builds an empty
 * instance with a null cover.
 */
package tw.net.galtedor.recommend.domain.model

import tw.net.galtedor.common.domain.SongListContent
import tw.net.galtedor.v10.`object`.SongItem

data class DynamicSong(
    val coverPic: String? = null,
    val playLogType: String = "",
    val songListContents: List<SongListContent> = emptyList(),
    val songItems: List<SongItem> = emptyList(),
    val title: String = ""
)
