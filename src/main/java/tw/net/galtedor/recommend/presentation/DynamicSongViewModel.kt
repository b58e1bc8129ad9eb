/*
 * Loads a dynamic song list for the selected content type and time period into the inherited song
 * list state. Callers set contentType and timePeriod through the update methods, then call
 * fetchSongList, which starts a new fetch on the IO dispatcher in place of any earlier one. A
 * success fills the cover, contents and song items, and an error stores the error; both clear
 * isLoading. The block title is taken from the first success only, and at that moment the play log
 * type is appended to sources.
 */
package tw.net.galtedor.recommend.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import tw.net.galtedor.common.Result
import tw.net.galtedor.common.SongListViewModel
import tw.net.galtedor.recommend.domain.DynamicSongRepository
import tw.net.galtedor.v10.login.UserManager

class DynamicSongViewModel(
    private val repository: DynamicSongRepository
) : SongListViewModel() {
    private val dynamicUiStateFlow = MutableStateFlow(DynamicUiState())
    val dynamicUiState: StateFlow<DynamicUiState>
        get() = dynamicUiStateFlow.asStateFlow()
    /**
     * Defaults to YEAR_REVIEW, so a fetch before updateContentType asks for that type.
     */
    var contentType = ContentType.YEAR_REVIEW
        private set
    private var timePeriod = ""

    override fun fetchSongList() {
        // A user with login type 3 gets no fetch and no state change.
        if (3 == UserManager.getUser().loginType) return

        // Only the latest fetch job is kept; the earlier one is cancelled first.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            songListUiState.update { it.copy(isLoading = true) }
            // When already cancelled, isLoading is reset before the job ends, so it is not left
            // true.
            if (!isActive) {
                songListUiState.update { it.copy(isLoading = false) }
                throw CancellationException()
            }
            val result = repository.fetchDynamicSong(contentType.type, timePeriod)
            if (result is Result.Success) {
                songListUiState.update {
                    it.copy(
                        isLoading = false,
                        coverPic = result.data.coverPic,
                        songListContents = result.data.songListContents,
                        songItems = result.data.songItems
                    )
                }

                // While the title is still empty, the first success sets it; later refetches keep
                // that title and do not append to sources again.
                if (dynamicUiState.value.blockTitle.isEmpty()) {
                    dynamicUiStateFlow.update { it.copy(blockTitle = result.data.title) }
                    // Only a non-empty playLogType is converted to an Int and appended.
                    if (result.data.playLogType.isNotEmpty()) {
                        sources.append(
                            result.data.playLogType.toInt(),
                            null
                        )
                    }
                }
            } else if (result is Result.Error) songListUiState.update {
                it.copy(
                    isLoading = false,
                    error = result.error
                )
            }
        }
    }

    fun updateContentType(contentType: ContentType) {
        this.contentType = contentType
    }

    fun updateTimePeriod(timePeriod: String) {
        this.timePeriod = timePeriod
    }
}
