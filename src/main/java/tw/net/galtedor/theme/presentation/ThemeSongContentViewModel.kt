/*
 * Backs the theme song-list screen. From construction, it collects the repository's
 * `themeSongContent` flow into `SongContentCollector`, which fills the UI state. `fetchSongList`
 * only triggers a repository load for `songListId` and tracks loading and error state. The loaded
 * content reaches the screen through that flow, not through the call's result. So `songListId`
 * must be set before fetching.
 */
package tw.net.galtedor.theme.presentation

import android.util.SparseArray
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.net.galtedor.common.Result
import tw.net.galtedor.common.SongListUiState
import tw.net.galtedor.common.SongListViewModel
import tw.net.galtedor.theme.domain.ThemeSongListRepository

class ThemeSongContentViewModel(private val repository: ThemeSongListRepository) : SongListViewModel() {

    internal val mutableUiState = MutableStateFlow(ThemeSongContentUiState())
    val uiState: StateFlow<ThemeSongContentUiState>
        get() = mutableUiState.asStateFlow()

    var songListId: String = ""
    var songListName: String = ""
    var isFromLink2Action: Boolean = false
        private set
    var isAutoPlay: Boolean = false
        private set

    init {
        // Null emissions are dropped, so the UI keeps its last content until a real value arrives.
        viewModelScope.launch(Dispatchers.IO) {
            repository.themeSongContent.filterNotNull().collect(SongContentCollector(this@ThemeSongContentViewModel))
        }
    }

    fun setIsAutoPlay(isAutoPlay: Boolean) {
        this.isAutoPlay = isAutoPlay
    }

    fun setIsFromLink2Action(isFromLink2Action: Boolean) {
        this.isFromLink2Action = isFromLink2Action
    }

    override fun fetchSongList() {
        // Cancels any earlier load, so only the latest request updates the loading flag.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            songListUiState.update { it.copy(isLoading = true) }
            // Resets loading before throwing, so a job cancelled before the request starts does
            // not leave the spinner on.
            if (!isActive) {
                songListUiState.update { it.copy(isLoading = false) }
                throw CancellationException()
            }
            when (val result = repository.getThemeSongList(songListId)) {
                is Result.Success -> songListUiState.update { it.copy(isLoading = false) }

                is Result.Error -> songListUiState.update { it.copy(isLoading = false, error = result.error) }
            }
        }
    }

    /**
     * For example, with id "42" and name "Jazz" this gives "_Jazz_42", or "_LTA_42" when opened
     * from a link action.
     */
    val screenName: String
        get() = if (isFromLink2Action) "_LTA_$songListId" else "_${songListName}_$songListId"

    override fun onCleared() {
        super.onCleared()
        fetchJob?.cancel()
    }

    /**
     * Each call stores the current `songListId` under key 18 again, and `sources` calls this on
     * every read.
     */
    override fun updateSources(): SparseArray<String> {
        sourceList.append(18, songListId)
        return sourceList
    }

    override val sources: SparseArray<String>
        get() = updateSources()
}
