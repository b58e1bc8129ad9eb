package tw.net.galtedor.member.presentation.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tw.net.galtedor.v10.utils.DensityUtil

/**
 * Spaces the reward activity list. Position 0 is the adapter's count header, which keeps the
 * side margins only; each activity card gets 16dp at the sides and 8dp below.
 */
class RewardActivityItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val side = DensityUtil.dip2px(parent.context, 16f)
        val gap = DensityUtil.dip2px(parent.context, 8f)
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(side, 0, side, 0)
        } else {
            outRect.set(side, 0, side, gap)
        }
    }
}
