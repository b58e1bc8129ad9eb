package tw.net.galtedor.leaderboard.presentation

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import tw.net.galtedor.core.mapErrorMsg
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.leaderboard.presentation.viewmodel.BoardHomeUiState

/**
 * Applies each BoardHomeUiState to the fragment's views. Error and content are handled
 * independently, so a state carrying both ends with the list shown and the message hidden.
 */
class BoardStateCollector(
    private val fragment: BoardFragment,
) : FlowCollector<BoardHomeUiState> {
    override suspend fun emit(value: BoardHomeUiState) {
        if (value.isLoading) fragment.binding.progressBar.visibility = View.VISIBLE
        else fragment.binding.progressBar.visibility = View.GONE

        value.error?.run {
            // A detached fragment has no context, so the message text is then set to null.
            val errorText = fragment.context?.let { context -> context.mapErrorMsg(value.error) }
            fragment.binding.recyclerView.visibility = View.GONE
            fragment.binding.messageView.text = errorText
            fragment.binding.messageView.visibility = View.VISIBLE
        }
        value.content?.let { data ->
            L.logPath()
            fragment.binding.messageView.visibility = View.GONE

            // An empty block removes its adapter from concatAdapter. This code never adds a
            // removed adapter back.
            if (data.featuredBoardContent.isNotEmpty()) fragment.featuredBoardBlockAdapter.setData(
                data.featuredBoardContent
            )
            else fragment.concatAdapter.removeAdapter(fragment.featuredBoardBlockAdapter)

            if (data.categoryBoardContent.isNotEmpty()) {
                // Saves the current category per board type before the adapter receives it.
                fragment.leaderBoardViewModel.apply {
                    categoryIdMap[fragment.boardViewModel.leaderBoardType] = fragment.boardViewModel.currentCategoryId
                }
                fragment.categoryBoardBlockAdapter.setData(
                    data.categoryBoardContent, fragment.boardViewModel.currentCategoryId
                )
            } else {
                fragment.concatAdapter.removeAdapter(fragment.categoryBoardBlockAdapter)
            }

            // Null annual content removes that block's adapter.
            data.annualBoardContent?.let { content ->
                fragment.annualBoardBlockAdapter.setData(content)
            } ?: fragment.concatAdapter.removeAdapter(fragment.annualBoardBlockAdapter)

            fragment.binding.recyclerView.visibility = View.VISIBLE
        }
    }
}
