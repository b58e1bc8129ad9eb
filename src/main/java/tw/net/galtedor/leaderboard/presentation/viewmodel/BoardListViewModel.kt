/*
 * Base state holder for board list screens that exposes list UI state as a StateFlow, keeps board
 * identity and expand position, and builds a one-entry play-log source map. Subclasses write state
 * through _uiState and may keep a running request in fetchJob, which is cancelled when the
 * ViewModel is cleared.
 */
package tw.net.galtedor.leaderboard.presentation.viewmodel

import android.util.SparseArray
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import tw.net.galtedor.general.domain.model.ContentPlayLog

abstract class BoardListViewModel : ViewModel() {

    private val mutableUiState = MutableStateFlow(BoardListUiState())
    val uiState: StateFlow<BoardListUiState> = mutableUiState
    /**
     * This is the same mutable flow as uiState, so values set here reach uiState collectors.
     */
    val _uiState = mutableUiState

    // 取得API
    var fetchJob: Job? = null

    var contentPlayLog: ContentPlayLog? = null

    var categoryId: Int = Int.MIN_VALUE

    // 排行榜類型
    var boardType = ""

    // 排行榜ID
    var boardId: String = ""
    var _boardId: String
        get() = boardId
        set(value) {
            boardId = value
        }

    // 展開位置, 再次設定同一位置時收合
    var expandPosition: Int = Int.MIN_VALUE
        set(position) {
            // Setting 3 twice gives 3, then Int.MIN_VALUE, which means no position is expanded.
            field = if (field == position) Int.MIN_VALUE else position
        }

    private var sourceArray = SparseArray<String>()

    // 播放紀錄來源
    val sources: SparseArray<String>
        get() = updateSources()

    public override fun onCleared() {
        super.onCleared()
        fetchJob?.cancel()
    }

    fun updateSources(): SparseArray<String> {
        // The same SparseArray is cleared and refilled on every read of sources, so a previously
        // returned array changes as well.
        val sources = sourceArray
        sources.clear()
        // A play log type takes priority; only when it is absent does the board id become the
        // single entry under key 21.
        if (contentPlayLog?.type != null) {
            sources.append(contentPlayLog?.type!!, contentPlayLog?.refId)
        } else {
            // 無來源類型時使用默認榜單類型
            sources.append(21, boardId)
        }
        sourceArray = sources
        return sources
    }
}
