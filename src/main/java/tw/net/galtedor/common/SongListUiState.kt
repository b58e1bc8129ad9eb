/*
 * Immutable snapshot of a song-list screen: loading flag, optional error and cover picture,
 * displayed header and song entries, and the raw song items.
 */
package tw.net.galtedor.common

import tw.net.galtedor.common.domain.SongListContent
import tw.net.galtedor.v10.`object`.SongItem

data class SongListUiState(
    val isLoading: Boolean = false,
    val error: ErrorResult? = null,
    val coverPic: String? = null,
    val songListContents: List<SongListContent> = emptyList(),
    val songItems: List<SongItem> = emptyList()
)
