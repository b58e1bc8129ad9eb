/*
 * Holds one expert song list; all fields have defaults, so an empty instance has a null cover,
 * empty lists and a blank name.
 */
package tw.net.galtedor.expert.domain.model

import tw.net.galtedor.common.domain.SongListContent
import tw.net.galtedor.v10.`object`.SongItem

data class ExpertSong(
    val coverPic: String? = null,
    val songListContents: List<SongListContent> = emptyList(),
    val songItems: List<SongItem> = emptyList(),
    val listName: String = ""
)
