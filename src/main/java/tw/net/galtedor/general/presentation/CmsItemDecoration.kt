package tw.net.galtedor.general.presentation

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tw.net.galtedor.v10.utils.DensityUtil

/**
 * Vertical spacing between the blocks of a content page: 7dp above and below each block, so
 * neighbouring blocks sit 14dp apart.
 */
class CmsItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val spacing = DensityUtil.dip2px(context, 7f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, spacing, 0, spacing)
    }
}
