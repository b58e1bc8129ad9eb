package tw.net.galtedor.billing.presentation.ui.item.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tw.net.galtedor.v10.utils.DensityUtil

/**
 * Spacing of the product cards: side margins on every card, a gap above each, and below the last.
 */
class ItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val margin = DensityUtil.dip2px(view.context, 16f)
        val position = parent.getChildAdapterPosition(view)
        val bottom = if (position == state.itemCount - 1) margin else 0
        outRect.set(margin, margin, margin, bottom)
    }
}
