/*
 * Collects board UI state into a fragment only while the owner's lifecycle is at least the given
 * state, restarting collection whenever it returns there.
 */
package tw.net.galtedor.leaderboard.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import tw.net.galtedor.leaderboard.presentation.viewmodel.BoardHomeUiState

suspend fun collectBoardState(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<BoardHomeUiState>,
    boardFragment: BoardFragment,
) = owner.repeatOnLifecycle(state) {
    // Each restart builds a fresh collector; it holds nothing but the fragment reference.
    flow.collect(BoardStateCollector(boardFragment))
}
