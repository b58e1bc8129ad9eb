package tw.net.galtedor.member.presentation.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tw.net.galtedor.v10.utils.DensityUtil

/**
 * Spaces the award cards of a vertical list: 16dp at the sides, 12dp above each card, and 12dp
 * below the last one.
 */
class AwardItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val side = DensityUtil.dip2px(parent.context, 16f)
        val gap = DensityUtil.dip2px(parent.context, 12f)
        val itemPosition = parent.getChildAdapterPosition(view)
        outRect.set(side, gap, side, if (itemPosition == state.itemCount - 1) gap else 0)
    }
}
