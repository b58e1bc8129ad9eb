/*
 * Holds one immutable snapshot of a loading flag, an optional error and a song list; by default it
 * is idle, has no error and is empty.
 */
package tw.net.galtedor.leaderboard.presentation.viewmodel

import tw.net.galtedor.common.ErrorResult
import tw.net.galtedor.leaderboard.domain.model.SongItem

data class AlbumInfoUiState(
    val isLoading: Boolean = false,
    val error: ErrorResult? = null,
    val songs: List<SongItem> = emptyList(),
)
