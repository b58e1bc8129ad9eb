/*
 * Adds horizontal list spacing sized as a fraction of the layout's horizontal space, shifted by
 * paddingDiff. The first item gets a full gap before it and the last item a full gap after it.
 * Other edges get half gaps. Every item gets a half gap below.
 */
package tw.net.galtedor.member.presentation.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class BonusItemDecoration(
    private val spacingScale: Double,
    private val paddingDiff: Int
) : RecyclerView.ItemDecoration() {
    /**
     * Created on first use and then reused, so it stays bound to the first layout manager passed
     * in.
     */
    private var orientationHelper: OrientationHelper? = null

    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager?) : OrientationHelper {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }

        return orientationHelper!!
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // For example, totalSpace 1000 and spacingScale 0.04 give itemSize 40. Halves use integer
        // division, so 41 gives 20.
        val itemSize = (getOrientationHelper(parent.layoutManager).totalSpace * spacingScale).toInt()
        val itemPosition = parent.getChildLayoutPosition(view)

        when(itemPosition) {
            // With itemSize 40 and paddingDiff 8, the first item gets left 48, right 20 and bottom
            // 20.
            0 -> {
                outRect.set(
                    itemSize + paddingDiff,
                    0,
                    itemSize / 2,
                    itemSize / 2
                )
            }

            // A single-item list matches position 0 first, so it never gets the end gap.
            state.itemCount - 1 -> {
                outRect.set(
                    itemSize / 2 - paddingDiff,
                    0,
                    itemSize + paddingDiff,
                    itemSize / 2
                )
            }

            else -> {
                outRect.set(
                    itemSize / 2 - paddingDiff,
                    0,
                    itemSize / 2,
                    itemSize / 2
                )
            }
        }
    }
}
