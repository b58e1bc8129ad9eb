/*
 * Renders each emitted board home state onto the fragment's views. It toggles the progress bar,
 * shows a mapped error message in place of the list, and, when content is present, fills three
 * block adapters inside the fragment's concat adapter. A block with no data has its adapter
 * removed. restoreAdapter puts it back ahead of the first later block still present, so the
 * featured, category, annual order holds.
 */
package tw.net.galtedor.leaderboard.presentation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.FlowCollector
import tw.net.galtedor.core.mapErrorMsg
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.leaderboard.presentation.viewmodel.BoardHomeUiState

class BoardStateCollector(
    private val fragment: BoardFragment,
) : FlowCollector<BoardHomeUiState> {
    override suspend fun emit(value: BoardHomeUiState) {
        if (value.isLoading) fragment.binding.progressBar.visibility = View.VISIBLE
        else fragment.binding.progressBar.visibility = View.GONE

        // Error and content are handled independently; if a state carries both, the content branch
        // below hides the message and shows the list again.
        value.error?.run {
            // When the fragment has no context, errorText is null and the message view is left
            // with empty text.
            val errorText = fragment.context?.let { context -> context.mapErrorMsg(value.error) }
            fragment.binding.recyclerView.visibility = View.GONE
            fragment.binding.messageView.text = errorText
            fragment.binding.messageView.visibility = View.VISIBLE
        }
        value.content?.let { data ->
            L.logPath()
            fragment.binding.messageView.visibility = View.GONE

            // An empty block removes its adapter from concatAdapter. A removed adapter is added
            // back, ahead of the later blocks, once its block has data again.
            if (data.featuredBoardContent.isNotEmpty()) {
                restoreAdapter(
                    fragment.featuredBoardBlockAdapter,
                    fragment.categoryBoardBlockAdapter,
                    fragment.annualBoardBlockAdapter
                )
                fragment.featuredBoardBlockAdapter.setData(data.featuredBoardContent)
            }
            else fragment.concatAdapter.removeAdapter(fragment.featuredBoardBlockAdapter)

            if (data.categoryBoardContent.isNotEmpty()) {
                fragment.leaderBoardViewModel.apply {
                    // Remembers the category just shown for the current board type in the shared
                    // view model, but only when that category returned data.
                    categoryIdMap[fragment.boardViewModel.leaderBoardType] = fragment.boardViewModel.currentCategoryId
                }
                // The adapter is reinserted before setData so the refreshed block is already part
                // of the concat adapter.
                restoreAdapter(fragment.categoryBoardBlockAdapter, fragment.annualBoardBlockAdapter)
                fragment.categoryBoardBlockAdapter.setData(
                    data.categoryBoardContent, fragment.boardViewModel.currentCategoryId
                )
            } else {
                fragment.concatAdapter.removeAdapter(fragment.categoryBoardBlockAdapter)
            }

            // Annual content is nullable rather than a list, so null, not emptiness, removes this
            // block.
            data.annualBoardContent?.let { content ->
                restoreAdapter(fragment.annualBoardBlockAdapter)
                fragment.annualBoardBlockAdapter.setData(content)
            } ?: fragment.concatAdapter.removeAdapter(fragment.annualBoardBlockAdapter)

            fragment.binding.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing if the adapter is already attached. Otherwise it inserts the adapter at the
     * position of the first attached adapter in following, or appends it when none is attached.
     * For example, with [featured, annual] attached, restoring category with following = (annual)
     * inserts at index 1, giving [featured, category, annual].
     */
    private fun restoreAdapter(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        vararg following: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
    ) {
        val adapters = fragment.concatAdapter.adapters
        if (adapters.contains(adapter)) return
        // indexOf yields -1 for detached adapters, which the filter skips.
        val next = following.map { adapters.indexOf(it) }.firstOrNull { it >= 0 }
        if (next != null) fragment.concatAdapter.addAdapter(next, adapter)
        else fragment.concatAdapter.addAdapter(adapter)
    }
}
