/*
 * Drives an album leaderboard screen with three separate loads. The board's album list goes into
 * the inherited UI state, one album's songs go into a separate StateFlow, and the whole board's
 * playlist goes out as a play event. Each load runs in its own coroutine Job, and the old Job is
 * cancelled before a new one starts, so only the newest request of each kind writes state.
 * fetchJob, _uiState, _boardId, categoryId and boardType come from BoardListViewModel. Songs and
 * playlist act as caches: once they are non-empty, later calls reuse them rather than hitting the
 * repositories.
 */
package tw.net.galtedor.leaderboard.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.net.galtedor.common.Result
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.foundation.network.NetworkResult
import tw.net.galtedor.leaderboard.data.model.BoardAlbumListResponse
import tw.net.galtedor.leaderboard.domain.LeaderBoardRepository
import tw.net.galtedor.leaderboard.domain.model.AlbumHeader
import tw.net.galtedor.leaderboard.domain.model.AlbumItem
import tw.net.galtedor.leaderboard.domain.model.SongItem
import tw.net.galtedor.newrelease.domain.AlbumInfoRepository
import tw.net.galtedor.v10.aac.SingleLiveEvent

class BoardAlbumListViewModel(
    private val repository: LeaderBoardRepository,
    private val albumInfoRepository: AlbumInfoRepository
) : BoardListViewModel() {
    private var albumInfoJob: Job? = null
    private var playlistJob: Job? = null
    var action: Action = Action.PLAY_SONG
    /**
     * Album detail state lives apart from the board list state, so loading songs never touches
     * boardContents.
     */
    private val _infoUiState = MutableStateFlow(AlbumInfoUiState())
    val infoUiState: StateFlow<AlbumInfoUiState>
        get() = _infoUiState

    /**
     * The last emitted value is read back by fetchBoardAlbumPlaylist as a cache of the board
     * playlist.
     */
    private val playEvent = SingleLiveEvent<BoardPlayEvent>()
    val event: LiveData<BoardPlayEvent>
        get() = playEvent

    /**
     * Must be called before fetchAlbumInfo for a different album, because that method returns
     * early whenever any songs are present.
     */
    fun clearSongs() {
        _infoUiState.update { it.copy(songs = emptyList()) }
    }

    /**
     * Copies each album positionally into AlbumItem; a null albumList yields an empty list, so the
     * board shows only its header.
     */
    private fun BoardAlbumListResponse.toAlbumItems(): List<AlbumItem> {
        return albumList?.map {
            AlbumItem(
                it.albumId,
                it.singerId,
                it.singerName,
                it.singerPic,
                it.albumName,
                it.albumCover,
                it.thumbnail,
                it.arrow
            )
        } ?: emptyList()
    }

    /**
     * albumId must parse as an Int; toInt throws NumberFormatException inside the coroutine for
     * anything else.
     */
    fun fetchAlbumInfo(albumId: String) {
        //避免重複取得
        if (infoUiState.value.songs.isNotEmpty()) {
            return
        }
        // Cancelling first keeps a slower earlier request from overwriting the songs of a later
        // one.
        albumInfoJob?.cancel()
        albumInfoJob = viewModelScope.launch(Dispatchers.IO) {
            _infoUiState.update { it.copy(isLoading = true, error = null) }
            if (!isActive) {
                _infoUiState.update { it.copy(isLoading = true, error = null) }
                throw CancellationException()
            }

            when (val result =
                albumInfoRepository.getAlbumInfo(albumId.toInt())) {
                is Result.Success -> {
                    // Null fields become empty strings. A null song list becomes empty, which
                    // leaves the cache guard open, so the next call fetches again.
                    val songs = result.data.songs?.map {
                        SongItem(
                            songId = it.songId ?: "",
                            songName = it.songName ?: "",
                            albumId = it.albumId ?: "",
                            singerId = it.singerId ?: "",
                            singerName = it.singerName ?: "",
                            singerPic = it.singerPicPath ?: "",
                            albumName = it.albumName ?: "",
                            albumCover = it.albumPicLarge ?: "",
                            thumbnail = it.albumPicSmall ?: ""
                        )
                    } ?: emptyList()
                    _infoUiState.update { it.copy(isLoading = false, error = null, songs = songs) }
                }
                is Result.Error -> {
                    // On error the previous songs are kept and only the loading flag and error
                    // change.
                    _infoUiState.update { it.copy(isLoading = false, error = result.error) }
                }
                else -> {}
            }
        }
    }

    fun fetchAlbumItems() {
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            if (!isActive) {
                _uiState.update { it.copy(isLoading = false, error = null) }
                throw CancellationException()
            }
            // A null flow from the repository means nothing is collected and the UI state stays as
            // it was.
            repository.getAlbumBoard(
                tagId = categoryId,
                boardType = boardType
            )
                ?.collect { status ->
                    when (status) {
                        is NetworkResult.Success -> {
                            val data = status.data
                            _boardId = data.boardId ?: ""
                            // Header image: first album's singer picture, or its cover when the picture is empty
                            val header = AlbumHeader(data.albumList?.run {
                                // Example: a first singerPic of "" gives that album's cover, while
                                // a null singerPic gives null and no cover fallback. An empty or
                                // null albumList also gives a header with null.
                                firstOrNull()?.singerPic?.let {
                                    if (it.isEmpty()) {
                                        first().albumCover
                                    } else it
                                }
                            })
                            val albumItems = data.toAlbumItems()

                            // The header is always element 0 of boardContents, ahead of the
                            // albums, even when there are none.
                            _uiState.update {
                                it.copy(
                                    isLoading = false,
                                    error = null,
                                    boardName = data.boardName ?: "",
                                    shareLink = data.shareLink ?: "",
                                    boardContents = listOf(header) + albumItems
                                )
                            }
                        }
                        is NetworkResult.Failure ->
                            _uiState.update {
                                // Failure keeps the old boardContents and board name, so a failed
                                // refresh leaves the last list visible.
                                it.copy(
                                    isLoading = false,
                                    error = status.throwable
                                )
                            }
                        is NetworkResult.Loading ->
                            _uiState.update { it.copy(isLoading = true, error = null) }
                    }
                }
        }
    }

    fun fetchBoardAlbumPlaylist(isShufflePlay: Boolean = false) {
        playlistJob?.cancel()
        // This launch has no dispatcher argument, so it runs on viewModelScope's main dispatcher,
        // where setting LiveData.value directly is allowed.
        playlistJob = viewModelScope.launch {
            //避免重複取得
            if (playEvent.value?.songs?.isNotEmpty() == true) {
                L.p()
                // Re-emits the cached playlist with only isShufflePlay changed, so play and
                // shuffle-play share one download.
                playEvent.value = BoardPlayEvent(
                    isLoading = false,
                    error = null,
                    songs = playEvent.value?.songs,
                    boardName = playEvent.value?.boardName,
                    isShufflePlay = isShufflePlay
                )
                return@launch
            }
            // Loading is emitted here once, which is why the flow's Loading status below is
            // ignored.
            playEvent.value = BoardPlayEvent(isLoading = true)
            if (!isActive) {
                playEvent.value = BoardPlayEvent(isLoading = false)
                throw CancellationException()
            }

            // The playlist API takes categoryId as a String, while getAlbumBoard receives it
            // unchanged.
            repository.getAllAlbumPlaylist(
                tagId = categoryId.toString(),
                boardType = boardType
            )?.collect { status ->
                when (status) {
                    is NetworkResult.Success ->
                        playEvent.value = BoardPlayEvent(
                            isLoading = false,
                            error = null,
                            songs = status.data.songs,
                            boardName = status.data.boardName,
                            isShufflePlay = isShufflePlay
                        )
                    is NetworkResult.Failure ->
                        playEvent.value = BoardPlayEvent(
                            isLoading = false,
                            error = status.throwable,
                            songs = null,
                            boardName = null,
                            isShufflePlay = isShufflePlay
                        )
                    is NetworkResult.Loading -> {}
                }
            }
        }
    }

    /**
     * Stops the album info and playlist coroutines so neither writes state after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        albumInfoJob?.cancel()
        playlistJob?.cancel()
    }
}
