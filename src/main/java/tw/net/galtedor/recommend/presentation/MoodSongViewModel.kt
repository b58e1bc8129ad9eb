/*
 * Loads a mood-based song list for the chosen mood and time period into the inherited song list
 * state. Callers set mood and timePeriod through the update methods, then call fetchSongList,
 * which cancels any running fetch and starts a new one on the IO dispatcher. The title field is
 * stored only for callers and plays no part in the fetch.
 */
package tw.net.galtedor.recommend.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import tw.net.galtedor.common.Result
import tw.net.galtedor.common.SongListViewModel
import tw.net.galtedor.recommend.domain.DynamicSongRepository
import tw.net.galtedor.v10.login.UserManager

class MoodSongViewModel(
    private val repository: DynamicSongRepository
) : SongListViewModel() {
    /**
     * Starts as "0", and that value is sent if updateMood is never called.
     */
    var mood = "0"
        private set
    private var timePeriod = ""
    var title = ""
        private set

    override fun fetchSongList() {
        // Login type 3 skips the fetch entirely and leaves the state as it was.
        if (3 == UserManager.getUser().loginType) return

        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            songListUiState.update { it.copy(isLoading = true) }
            // isLoading is reset before rethrowing, so a cancelled job does not leave it set.
            if (!isActive) {
                songListUiState.update { it.copy(isLoading = false) }
                throw CancellationException()
            }
            // The time period goes first and the mood second.
            val result = repository.fetchMoodSong(timePeriod, mood)
            if (result is Result.Success) {
                songListUiState.update {
                    it.copy(
                        isLoading = false,
                        coverPic = result.data.coverPic,
                        songListContents = result.data.songListContents,
                        songItems = result.data.songItems
                    )
                }
            } else if (result is Result.Error) songListUiState.update {
                it.copy(
                    isLoading = false,
                    error = result.error
                )
            }
        }
    }

    fun updateMood(mood: String) {
        this.mood = mood
    }

    fun updateTimePeriod(timePeriod: String) {
        this.timePeriod = timePeriod
    }

    fun updateTitle(title: String) {
        this.title = title
    }
}
