/*
 * Draws the theme's list divider at the bottom of each visible row except the last one, and adds
 * bottomSpace below the final adapter item. The divider is read from the theme once, in the
 * constructor. onDraw returns early when the divider is missing or no layout manager is attached.
 * Otherwise it calls drawDividers, which places each divider from the child's decorated bounds and
 * clips to the padding when the list clips to padding.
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

class PodcastEpisodeItemDecoration(context: Context, private val bottomSpace: Int) : RecyclerView.ItemDecoration() {
    /**
     * This scratch rect is reused for each child while drawing, so no rect is allocated per frame.
     */
    private val childBounds = Rect()
    private var divider: Drawable? = null

    init {
        val a = context.obtainStyledAttributes(dividerAttrs)
        divider = a.getDrawable(0)
        if (divider == null) {
            L.w("@android:attr/listDivider was not set in the theme ")
        }
        a.recycle()
    }

    fun drawDividers(c: Canvas, parent: RecyclerView) {
        c.save()

        val left: Int
        val right: Int

        // When the list clips to padding, dividers span only the padded width and are clipped so
        // they never draw into the padding.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(left, parent.paddingTop, right,
                    parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            // no divider below the last child
            if (i == childCount - 1) {
                continue
            }
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, childBounds)
            // Adding translationY lets dividers move with rows during item animations, and the
            // bounds include margins and other decorations.
            val bottom = childBounds.bottom + child.getTranslationY().roundToInt()

            divider?.let { divider ->
                val top = bottom - divider.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
        c.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        // state.itemCount counts all adapter items, so only the true last item gets bottomSpace,
        // not whichever child is last on screen. Every other item keeps zero offsets.
        if (position == state.itemCount - 1) {
            outRect.bottom = bottomSpace
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        if (parent.layoutManager == null || divider == null)
            return

        drawDividers(c, parent)
    }

    companion object {
        private val dividerAttrs = intArrayOf(
                android.R.attr.listDivider
        )
    }

}
