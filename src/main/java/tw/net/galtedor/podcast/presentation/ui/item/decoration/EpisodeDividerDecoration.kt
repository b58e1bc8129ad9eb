/*
 * Adds bottomSpace under the final adapter item and paints a divider across the bottom edge of
 * every other attached row, inset by margin inside the RecyclerView's padding. The drawable is
 * read once from the theme at construction; without it, or without a context, only the bottom
 * space applies. No offset is reserved for the divider, so it overlaps the lower edge of each row.
 */
package tw.net.galtedor.podcast.presentation.ui.item.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tw.net.galtedor.core.utils.L
import kotlin.math.roundToInt

/**
 * Draws the theme's listDivider between episode rows, inset by margin on both sides, and adds
 * bottomSpace below the final adapter item only.
 */
class EpisodeDividerDecoration(context: Context?, private val margin: Int, private val bottomSpace: Int) : RecyclerView.ItemDecoration() {
    /**
     * Scratch rectangle that is refilled for each child in onDraw.
     */
    private val childBounds = Rect()
    private var divider: Drawable? = null

    init {
        val a = context?.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        divider = a?.getDrawable(0)
        if (divider == null) {
            L.w("@android:attr/listDivider was not set in the theme ")
        }
        // A TypedArray must be recycled after reading; a null context skips both the read and the
        // recycle.
        a?.recycle()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            outRect.bottom = bottomSpace
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        val left = parent.paddingLeft + margin
        val right = parent.width - parent.paddingRight - margin
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // no divider below the last item
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            parent.getDecoratedBoundsWithMargins(child, childBounds)
            val bottom = childBounds.bottom + child.translationY.roundToInt()
            divider.setBounds(left, bottom - divider.intrinsicHeight, right, bottom)
            divider.draw(c)
        }
    }

}
