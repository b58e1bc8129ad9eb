/*
 * Adds spacing around each grid cell: 4dp left and right, 8dp top and 2dp bottom. When isMyProfile
 * is true, position 0 gets 4dp bottom instead.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tw.net.galtedor.core.dp2px

class SharedMusicListItemDecoration(val context: Context, private val isMyProfile: Boolean) : RecyclerView.ItemDecoration() {

    /**
     * The dp value is truncated to Int before dp2px, so fractional values lose their fraction;
     * 8f/4 gives 2 and 8f/2 gives 4.
     */
    private fun dpToPx(dp: Float): Int {
        return dp.toInt().dp2px(context)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position: Int = parent.getChildLayoutPosition(view)
        if (isMyProfile) {
            outRect.left = dpToPx((8f / 2))
            outRect.right = dpToPx((8f / 2))
            outRect.top = dpToPx(8f)
            if (position == 0) {
                outRect.bottom = dpToPx((8f / 2))
            } else {
                outRect.bottom = dpToPx((8f / 4))
            }
        } else {
            outRect.left = dpToPx((8f / 2))
            outRect.right = dpToPx((8f / 2))
            outRect.top = dpToPx(8f)
            outRect.bottom = dpToPx((8f / 4))
        }
    }
}
