/*
 * Base for song-list screens: subclasses implement fetchSongList and publish results into
 * songListUiState, which the UI reads through the read-only songsUiState. Any running fetchJob is
 * cancelled in onCleared. The playback context set by updateContentPlayLog is added to the shared
 * sourceList each time sources is read.
 */
package tw.net.galtedor.common

import android.util.SparseArray
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import tw.net.galtedor.general.domain.model.ContentPlayLog

/**
 * 歌單相關
 */
abstract class SongListViewModel : ViewModel() {

    val songListUiState: MutableStateFlow<SongListUiState> = MutableStateFlow(SongListUiState())

    var fetchJob: Job? = null

    // 歌單播放用參數
    var contentPlayLog: ContentPlayLog = ContentPlayLog(null, null)
    val sourceList = SparseArray<String>()

    //region Fetch data

    abstract fun fetchSongList()

    override fun onCleared() {
        super.onCleared()
        fetchJob?.cancel()
    }

    fun errorMessageShown() {
        // Clears only the error once it has been shown; the other fields stay as they are.
        songListUiState.update { it.copy(error = null) }
    }

    //endregion

    /**
     * 設置目前展示的歌單資訊
     */
    fun updateContentPlayLog(contentPlayLog: ContentPlayLog) {
        this.contentPlayLog = contentPlayLog
    }

    open fun updateSources(): SparseArray<String> {
        val contentPlayLog = this.contentPlayLog
        // Same instance, not a copy: entries build up in sourceList across calls, and append
        // overwrites a value whose key already exists.
        val sources: SparseArray<String> = sourceList
        if (contentPlayLog.type != null)
            sources.append(contentPlayLog.type, contentPlayLog.refId)
        return sources
    }

    open val sources: SparseArray<String>
        get() = updateSources()

    val songsUiState: StateFlow<SongListUiState> = songListUiState.asStateFlow()

}
