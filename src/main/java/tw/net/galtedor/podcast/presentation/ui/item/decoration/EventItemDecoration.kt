package tw.net.galtedor.podcast.presentation.ui.item.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tw.net.galtedor.core.dp2px

/**
 * Offsets cards by position parity so neighbouring items share the inner gap.
 */
class EventItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildLayoutPosition(view)
        val context = view.context
        outRect.top = dp2px(8, context)
        outRect.bottom = dp2px(8, context)
        // Even positions get 16dp left and 8dp right, odd ones the mirror. NO_POSITION (-1) yields
        // -1, matches neither branch and keeps the incoming left and right.
        when (itemPosition % 2) {
            0 -> {
                outRect.left = dp2px(16, context)
                outRect.right = dp2px(8, context)
            }
            1 -> {
                outRect.left = dp2px(8, context)
                outRect.right = dp2px(16, context)
            }
        }
    }

}
