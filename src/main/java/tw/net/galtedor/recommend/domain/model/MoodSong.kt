/*
 * Holds a mood song list whose fields all default, so MoodSong() has no cover and empty lists.
 */
package tw.net.galtedor.recommend.domain.model

import tw.net.galtedor.common.domain.SongListContent
import tw.net.galtedor.v10.`object`.SongItem

data class MoodSong(
    val coverPic: String? = null,
    val songListContents: List<SongListContent> = emptyList(),
    val songItems: List<SongItem> = emptyList()
)
