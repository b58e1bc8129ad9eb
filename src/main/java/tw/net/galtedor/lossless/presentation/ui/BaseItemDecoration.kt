package tw.net.galtedor.lossless.presentation.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Side margins of a horizontal card row: space before the first card and after the last.
 */
class BaseItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val left = if (position == 0) space else 0
        val right = if (position == state.itemCount - 1) space else 0
        outRect.set(left, 0, right, 0)
    }
}
