/*
 * Loads one leaderboard's songs from the repository and exposes them as board contents: a
 * SongHeader at index 0, followed by one SongItem per song. fetchSongItems collects the repository
 * flow on the IO dispatcher and maps Loading, Success and Failure results onto _uiState. The other
 * methods rewrite that list through _uiState.update, copying only the items whose flags change.
 * playingMediaId is shared state that drives the isPlaying flags, so set it before fetching or
 * before calling updateIsPlaying.
 */
package tw.net.galtedor.leaderboard.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tw.net.galtedor.foundation.network.NetworkResult
import tw.net.galtedor.leaderboard.data.model.BoardSongListResponse
import tw.net.galtedor.leaderboard.domain.LeaderBoardRepository
import tw.net.galtedor.leaderboard.domain.model.SongHeader
import tw.net.galtedor.leaderboard.domain.model.SongItem
import tw.net.galtedor.v10.view.component.EditLayout

class BoardSongListViewModel(private val repository: LeaderBoardRepository) :
    BoardListViewModel() {

    /**
     * Read by buildSongItems and updateIsPlaying; setting it alone does not touch the state, so a
     * later updateIsPlaying call is needed to refresh the flags.
     */
    private var playingMediaId: String = ""

    fun setPlayingMediaId(id: String) {
        playingMediaId = id
    }

    fun fetchSongItems() {
        // Cancelling the previous job means only the most recent fetch keeps writing into
        // _uiState.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            // If the job is already cancelled when it starts, loading and error are cleared so the
            // screen is not left spinning, and the throw ends the coroutine as cancelled.
            if (!isActive) {
                _uiState.update { uiState -> uiState.copy(isLoading = false, error = null) }
                throw CancellationException()
            }
            // A null flow from getSongBoard means nothing is collected and the state stays as it
            // was.
            repository.getSongBoard(categoryId, boardType)?.collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _uiState.update { uiState ->
                        uiState.copy(
                            isLoading = true,
                            error = null
                        )
                    }

                    is NetworkResult.Success -> {
                        val response: BoardSongListResponse = result.data

                        _boardId = response.boardId ?: ""
                        // The cover is the first song's singerPic, or its albumCover when
                        // singerPic is empty; it stays null when the list is null or empty, or
                        // when that song has no singerPic.
                        val coverPic = response.songList?.firstOrNull()?.singerPic?.let { singerPic ->
                            if (singerPic.isEmpty()) response.songList!!.first().albumCover else singerPic
                        }
                        val songTotal = response.songList?.size ?: 0
                        // boardDuration is read as a whole number of seconds, and an absent value
                        // counts as 0; for example "3725" becomes hours 1, minutes 2, seconds 5.
                        val (h, m, s) = (response.boardDuration ?: "0")
                            .toInt().splitDuration()
                        val totalDuration = SongHeader(
                            uri = coverPic,
                            size = songTotal,
                            hour = h, min = m, sec = s
                        )
                        // Suspends once per song to read its download status from the repository.
                        val songItems = buildSongItems(response)

                        // The header is placed first, which the index + 1 lookups in
                        // updateIsPlaying and updateDownload() rely on.
                        _uiState.update { it ->
                            it.copy(
                                isLoading = false, error = null,
                                boardName = response.boardName.orEmpty(),
                                shareLink = response.shareLink.orEmpty(),
                                boardContents = listOf(totalDuration) + songItems
                            )
                        }
                    }

                    is NetworkResult.Failure -> {
                        // A failure sets only the error, so the board contents from the last
                        // success stay visible.
                        _uiState.update { it -> it.copy(isLoading = false, error = result.throwable) }
                    }
                }
            }
        }
    }

    /**
     * Splits a duration in seconds into hours, minutes and seconds.
     */
    private fun Int.splitDuration(): Triple<Int, Int, Int> {
        val hours = this / 3600
        // Total minutes minus the whole hours; for 3725 this gives 62 - 60 = 2.
        val minutes = this / 60 - hours * 60
        // For 3725 this gives 3725 - (3600 + 120) = 5.
        val seconds = this - (hours * 3600 + minutes * 60)

        return Triple(hours, minutes, seconds)
    }

    private suspend fun buildSongItems(data: BoardSongListResponse): List<SongItem> {
        // A null songList gives an empty list, so the board then holds only the header.
        return data.songList?.map { it ->
            SongItem(
                isPlaying = it.songId == playingMediaId,
                songId = it.songId,
                songName = it.songName,
                albumId = it.albumId,
                singerId = it.singerId,
                singerName = it.singerName,
                singerPic = it.singerPic,
                albumName = it.albumName,
                albumCover = it.albumCover,
                downloadStatus = getDownloadStatus(it.songId),
                thumbnail = it.thumbnail,
                rank = it.arrow.orEmpty()
            )
        } ?: emptyList()
    }

    suspend fun getDownloadStatus(songId: String) =
        repository.getDownloadStatus(songId)

    fun updateIsPlaying() {
        _uiState.update { uiState ->
            val boardList = uiState.boardContents.toMutableList()
            val songItems = uiState.boardContents.filterIsInstance<SongItem>()
            // Index maps to index + 1, which assumes the song items fill every position after the
            // header in order; unchanged items are left as they were.
            songItems.forEachIndexed { index, song ->
                val itemIsPlaying = song.songId == playingMediaId
                // Song items start after the header at index 0
                if (song.isPlaying != itemIsPlaying) boardList[index + 1] =
                    song.copy(isPlaying = itemIsPlaying)
            }
            uiState.copy(boardContents = boardList)
        }
    }

    suspend fun updateDownload(songId: String?) {
        _uiState.update { uiState ->
            val boardList = uiState.boardContents.toMutableList()
            // Only the first song with a matching id is looked up; a null songId matches nothing,
            // and the state is then returned unchanged.
            val songItem = boardList.filterIsInstance<SongItem>().firstOrNull { it.songId == songId }
            songItem?.let { song ->
                val downloadStatus = withContext(Dispatchers.IO) { repository.getDownloadStatus(song.songId) }
                // Matching is by equality, so every item equal to the found song receives the new
                // status.
                boardList.replaceAll {
                    if (it == song) song.copy(downloadStatus = downloadStatus) else it
                }

                uiState.copy(boardContents = boardList)
            } ?: uiState
        }
    }

    fun updateAuth(songId: String, auth: Int) {
        _uiState.update { uiState ->
            val boardContents = uiState.boardContents.toMutableList()
            val songItem = boardContents
                .filterIsInstance<SongItem>()
                .firstOrNull { item -> item.songId == songId }
            if (songItem != null) {
                // indexOf replaces only the first element equal to the found item.
                boardContents[boardContents.indexOf(songItem)] = songItem.copy(auth = auth)
                uiState.copy(boardContents = boardContents)
            } else uiState
        }
    }

    fun updateIsSelected(isSelected: Boolean) {
        _uiState.update { uiState ->
            val boardContents = uiState.boardContents.toMutableList()
            val songItems = boardContents
                .filterIsInstance<SongItem>()
            // Each song is swapped by equality, so duplicates of an equal song all take the same
            // selection.
            songItems.forEach { song ->
                val selectedSong = song.copy(isSelected = isSelected)
                boardContents.replaceAll {
                    if (it != song) it
                    else selectedSong
                }
            }
            uiState.copy(boardContents = boardContents)
        }
    }

    fun updateIsSelected(isSelected: Boolean, songId: String) {
        _uiState.update { uiState ->
            val boardContents = uiState.boardContents.toMutableList()
            val songItem = boardContents
                .filterIsInstance<SongItem>()
                .firstOrNull { it.songId == songId }
            if (songItem != null) {
                val selectedItem = songItem.copy(isSelected = isSelected)
                // Equality-based swap, so any item equal to the first match with this id is
                // updated too.
                boardContents.replaceAll { p -> if (p != songItem) p else selectedItem }
                uiState.copy(boardContents = boardContents)
            } else uiState
        }
    }

    suspend fun updateDownload() {
        _uiState.update { uiState ->
            val boardContents = uiState.boardContents.toMutableList()
            val songItems = boardContents
                .filterIsInstance<SongItem>()

            // Every song's status is re-read from the repository one after another on IO, and each
            // result is written at index + 1, past the header.
            songItems.forEachIndexed { index, song ->
                val songWithDownloadStatus = song.copy(
                    downloadStatus = withContext(Dispatchers.IO) { repository.getDownloadStatus(song.songId) }
                )

                boardContents[index + 1] = songWithDownloadStatus
            }
            uiState.copy(boardContents = boardContents)
        }
    }

    fun updateMode(mode: EditLayout.Mode) {
        _uiState.update { uiState ->
            val boardContents = uiState.boardContents.toMutableList()
            // Only SongHeader and SongItem entries carry a mode; any other element is kept as is.
            boardContents.forEachIndexed { index, item ->
                boardContents[index] = when (item) {
                    is SongHeader -> item.copy(mode = mode)
                    is SongItem -> item.copy(mode = mode)
                    else -> item
                }
            }

            uiState.copy(boardContents = boardContents)
        }
    }

}
