/*
 * Sets spacing for list items. Every item gets 8 dp above and below, and the side insets alternate
 * between even and odd layout positions: the outer side gets 16 dp and the inner side gets 8 dp.
 */
package tw.net.galtedor.podcast.presentation.ui.item.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tw.net.galtedor.core.dp2px

class EventItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildLayoutPosition(view)
        val context = view.context
        outRect.top = 8.dp2px(context)
        outRect.bottom = 8.dp2px(context)
        // Position 4 (even) gets left 16 and right 8, and position 5 gets left 8 and right 16. A
        // position of -1 gives a remainder of -1, which matches neither branch, so left and right
        // stay as they came in.
        when (itemPosition % 2) {
            0 -> {
                outRect.left = 16.dp2px(context)
                outRect.right = 8.dp2px(context)
            }
            1 -> {
                outRect.left = 8.dp2px(context)
                outRect.right = 16.dp2px(context)
            }
        }
    }

}
