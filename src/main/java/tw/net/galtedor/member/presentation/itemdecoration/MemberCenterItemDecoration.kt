/*
 * Sets item offsets from the adapter's view type, scaled from the layout's horizontal space times
 * spacingScale. Type 5 gets side gaps and type 7 gets top and bottom gaps. Type 6 gets a bottom
 * gap only when it is the last item. Every other type gets side gaps plus half a gap on top.
 */
package tw.net.galtedor.member.presentation.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class MemberCenterItemDecoration(private val spacingScale: Double) : RecyclerView.ItemDecoration() {
    /**
     * Cached after the first call and bound to that first layout manager.
     */
    private var orientationHelper: OrientationHelper? = null

    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager?) : OrientationHelper {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }

        return orientationHelper!!
    }

    override fun getItemOffsets(outRect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
        val itemSize = (getOrientationHelper(recyclerView.layoutManager).totalSpace * spacingScale).toInt()
        val itemPosition = recyclerView.getChildAdapterPosition(view)
        // With no adapter, type is null and the item takes the else branch.
        val type = recyclerView.adapter?.getItemViewType(itemPosition)

        // Offsets depend on the adapter's item view type
        when(type) {
            5 -> {
                outRect.set(itemSize, 0, itemSize, 0)
            }

            6 -> {
                // Only the final type 6 item gets a bottom gap; earlier ones touch each other with
                // no spacing.
                if (itemPosition == state.itemCount - 1) {
                    outRect.set(0, 0, 0, itemSize)
                } else {
                    outRect.set(0, 0, 0, 0)
                }
            }

            7 -> {
                outRect.set(0, itemSize, 0, itemSize)
            }

            else -> {
                // Integer halving: itemSize 25 gives a top gap of 12.
                outRect.set(itemSize, itemSize / 2, itemSize, 0)
            }
        }
    }
}
