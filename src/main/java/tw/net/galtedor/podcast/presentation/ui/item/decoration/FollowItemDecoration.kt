package tw.net.galtedor.podcast.presentation.ui.item.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal follow cards: sideSpacing before the first and after the last card, intervalSpacing
 * between neighbours.
 */
class FollowItemDecoration(private val sideSpacing: Int, private val intervalSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) sideSpacing else intervalSpacing
        if (position == state.itemCount - 1) {
            outRect.right = sideSpacing
        }
    }

}
