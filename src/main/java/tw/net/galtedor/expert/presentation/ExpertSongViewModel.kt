/*
 * Loads an expert song list for the current list id and splits the result across two state flows.
 * The shared list state inherited from SongListViewModel gets the cover, contents and songs, while
 * a separate flow holds only the list name. Callers set the id with updateExpertListId before
 * calling fetchSongList, because the coroutine reads it when it runs. The same id also feeds the
 * play-source map that updateSources builds when no play-log type is set.
 */
package tw.net.galtedor.expert.presentation

import android.util.SparseArray
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.net.galtedor.common.Result
import tw.net.galtedor.common.SongListViewModel
import tw.net.galtedor.expert.domain.ExpertSongsRepository

class ExpertSongViewModel(private val repository: ExpertSongsRepository) : SongListViewModel() {
    /**
     * Starts empty, so a fetch made before updateExpertListId asks the repository for the empty
     * id.
     */
    var expertListId = ""
        private set

    private val expertUiStateFlow = MutableStateFlow(ExpertUiState())
    val expertUiState: StateFlow<ExpertUiState> get() = expertUiStateFlow.asStateFlow()

    var isShowCoachMark = false
        private set

    override fun fetchSongList() {
        // Cancels any earlier fetch, so a newer call replaces it rather than running alongside it.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            songListUiState.update { it.copy(isLoading = true) }
            // If the job was cancelled while the loading flag was being set, the flag is cleared
            // again so the list does not stay in a loading state.
            if (!isActive) {
                songListUiState.update { it.copy(isLoading = false) }
                throw CancellationException()
            }

            when (val result = repository.fetchExpertSong(expertListId)) {
                is Result.Success -> {
                    val data = result.data
                    songListUiState.update {
                        it.copy(
                            isLoading = false,
                            coverPic = data.coverPic,
                            songListContents = data.songListContents,
                            songItems = data.songItems
                        )
                    }
                    // The list name only changes on success; on error the previous name stays in
                    // the expert flow.
                    expertUiStateFlow.update { it.copy(listName = data.listName) }
                }
                is Result.Error -> songListUiState.update { it.copy(isLoading = false, error = result.error) }
            }
        }
    }

    fun updateExpertListId(listId: String) {
        expertListId = listId
    }

    fun updateIsShowCoachMark(isShowCoachMark: Boolean) {
        this.isShowCoachMark = isShowCoachMark
    }

    override val sources: SparseArray<String>
        get() = updateSources()

    /**
     * Every read of sources runs this again. SparseArray.append falls back to put for a key that
     * already exists, so repeated reads overwrite that entry.
     */
    override fun updateSources(): SparseArray<String> {
        sourceList.apply {
            val type = contentPlayLog.type
            if (type != null) {
                append(type, contentPlayLog.refId)
            } else {
                // source type of an expert list
                append(45, expertListId)
            }
        }

        return sourceList
    }
}
