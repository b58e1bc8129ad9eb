/*
 * Gives every item left spacing and adds right spacing to the items in the last column of a
 * horizontal grid. Columns are derived from the GridLayoutManager's span count, or 1 for any other
 * layout manager.
 */
package tw.net.galtedor.podcast.presentation.ui.item.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Columns of the horizontal recent-play grid: sideSpacing before each column, and after the last
 * column too.
 */
class RecentPlayItemDecoration(private val sideSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = sideSpacing
        // With 2 spans and 5 items, only position 4 is in column 4/2 = 2, the same column as
        // (5-1)/2.
        if (position / spanCount == (state.itemCount - 1) / spanCount) {
            outRect.right = sideSpacing
        }
    }

}
