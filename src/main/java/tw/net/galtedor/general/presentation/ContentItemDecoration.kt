package tw.net.galtedor.general.presentation

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal spacing of a card row: sideMargin before the first card and after the last, and
 * intervalMargin between neighbouring cards.
 */
class ContentItemDecoration(
    private val sideMargin: Int,
    private val intervalMargin: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val left = if (position == 0) sideMargin else intervalMargin
        val right = if (position == state.itemCount - 1) sideMargin else 0
        outRect.set(left, 0, right, 0)
    }
}
