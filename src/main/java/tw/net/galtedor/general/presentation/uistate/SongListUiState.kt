/*
 * Immutable state for a song-list screen: a loading flag, an optional error, the list's author,
 * cover, tag and share metadata, and its songs. Every field has a default, so SongListUiState()
 * means not loading, no error and no songs.
 */
package tw.net.galtedor.general.presentation.uistate

import tw.net.galtedor.common.ErrorResult

/**
 * coverPic and songDuration default to empty strings, not null like the other text fields, so
 * readers need no null check for them.
 */
data class SongListUiState(
    val isLoading: Boolean = false,
    val error: ErrorResult? = null,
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
    val songDuration: String = "",
    val songList: List<SongItem> = emptyList(),
    val songNum: String? = null,
)
