package tw.net.galtedor.leaderboard.presentation.viewmodel

import tw.net.galtedor.common.ErrorResult
import tw.net.galtedor.leaderboard.domain.model.SongItem

/**
 * Default instance is idle: not loading, no error, empty song list.
 */
data class AlbumInfoUiState(
    val isAlbumInfoLoading: Boolean = false,
    val albumInfoError: ErrorResult? = null,
    val songs: List<SongItem> = emptyList(),
)
