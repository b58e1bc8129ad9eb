package tw.net.galtedor.notification.presentation

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tw.net.galtedor.v10.utils.DensityUtil

/**
 * Vertical spacing of the notification cards: a gap above every card, and below the last one.
 */
class NotificationItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = DensityUtil.dip2px(view.context, 8f)
        val position = parent.getChildAdapterPosition(view)
        val bottom = if (position == state.itemCount - 1) gap else 0
        outRect.set(0, gap, 0, bottom)
    }
}
