package tw.net.galtedor.lossless.presentation.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical gap between the sections of the lossless zone: offset above every section but the
 * first.
 */
class LosslessItemDecoration(private val offset: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val top = if (parent.getChildAdapterPosition(view) == 0) 0 else offset
        outRect.set(0, top, 0, 0)
    }
}
