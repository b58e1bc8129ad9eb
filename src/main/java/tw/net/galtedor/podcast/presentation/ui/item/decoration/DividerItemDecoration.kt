/*
 * Reserves space under items that have a neighbour below and paints the divider drawable into that
 * space. getItemOffsets and onDraw both decide through hasItemBelow, so the gap RecyclerView
 * leaves under a child and the strip painted there always match. The strip's height is the
 * drawable's intrinsic height, and a drawable that cannot be resolved means no gap and no
 * painting.
 */
package tw.net.galtedor.podcast.presentation.ui.item.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the given drawable below each item that has another item under it: in a grid, every span
 * but the last of its column; in a list, every item but the last.
 */
class DividerItemDecoration(context: Context, @DrawableRes drawableRes: Int) : RecyclerView.ItemDecoration() {
    /**
     * Null when the resource cannot be resolved; getItemOffsets then sets a zero bottom offset and
     * onDraw returns at once.
     */
    private val divider: Drawable? = ContextCompat.getDrawable(context, drawableRes)

    private fun hasItemBelow(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // A view that is being removed or is not yet bound has no adapter position, so it gets no
        // divider.
        if (position == RecyclerView.NO_POSITION) return false
        val manager = parent.layoutManager
        return if (manager is GridLayoutManager) {
            // With 3 spans, items at span index 0 and 1 qualify and index 2 does not; the last
            // adapter item never qualifies, whatever its span.
            val spanIndex = manager.spanSizeLookup.getSpanIndex(position, manager.spanCount)
            spanIndex < manager.spanCount - 1 && position < state.itemCount - 1
        } else {
            position < state.itemCount - 1
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasItemBelow(view, parent, state)) {
            outRect.bottom = divider?.intrinsicHeight ?: 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasItemBelow(child, parent, state)) continue
            // The strip starts just past the child's bottom margin, where the offset from
            // getItemOffsets begins.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(child.left, top, child.right, top + divider.intrinsicHeight)
            divider.draw(c)
        }
    }

}
