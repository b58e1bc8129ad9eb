package tw.net.galtedor.theme.presentation.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Side margins of a grid: space left of the first column and right of the last one.
 */
class GridItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = parent.getChildAdapterPosition(view) % spanCount
        val left = if (column == 0) space else 0
        val right = if (column == spanCount - 1) space else 0
        outRect.set(left, 0, right, 0)
    }
}
