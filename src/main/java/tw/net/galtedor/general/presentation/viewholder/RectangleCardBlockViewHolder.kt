/*
 * Binds a rectangle-card block into a header with a title, an optional action link and a subtitle,
 * above a horizontal nested list filled by RectangleCardAdapter. bind hides the row when the block
 * has no items; otherwise it sets the header margins, sets up the nested list through the base
 * class and submits the items to a new adapter. onRecycled clears the nested list's fling
 * listener, its scroll listeners and its first decoration before the holder is reused.
 */
package tw.net.galtedor.general.presentation.viewholder

import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garlavio.ezpeerplus.v4.databinding.GeneralRectangleCardBlockBinding
import tw.net.galtedor.general.domain.model.ContentBlock
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.general.presentation.adapter.RectangleCardAdapter

class RectangleCardBlockViewHolder(
    val binding: GeneralRectangleCardBlockBinding,
    sideMargin: Int,
    intervalMargin: Int,
    scrollStates: SparseArray<Parcelable>?,
    private val onClickListener: OnContentClickListener
) : ContentRecyclerViewHolder(
    binding.root, sideMargin, intervalMargin, scrollStates
) {

    fun bind(
        block: ContentBlock.RectangleCardBlock,
        position: Int,
    ) {
        val itemList = block.itemList
        // Null and empty lists both collapse the row, and the header and nested list keep what an
        // earlier bind set.
        if (itemList.isNullOrEmpty()) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE

            binding.titleView.text = block.title

            // Right margin follow block's action
            val titleLayoutParams =
                binding.titleView.layoutParams as ConstraintLayout.LayoutParams
            // sideMargin is the base class member here, because the constructor parameter is not
            // in scope inside bind.
            titleLayoutParams.marginStart = sideMargin

            val action = block.action
            // A named action takes the end margin. With sideMargin 16, the action's end margin is
            // 16 and the title's is 0; with no named action, the title's end margin is 16.
            if (action != null && !action.name.isNullOrEmpty()) {
                binding.actionView.text = action.name
                binding.actionView.setOnClickListener {
                    onClickListener.onClick(action, block.eventLog, block.playLog)
                }
                val layoutParams =
                    binding.actionView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginEnd = sideMargin
                titleLayoutParams.marginEnd = 0
                binding.actionView.visibility = View.VISIBLE
            } else {
                titleLayoutParams.marginEnd = sideMargin
                binding.actionView.visibility = View.GONE
            }

            // The subtitle does not depend on the action, so it is inset by sideMargin on both
            // sides whether or not the link shows.
            binding.subtitleView.text = block.subtitle
            val subtitleLayoutParams =
                binding.subtitleView.layoutParams as ConstraintLayout.LayoutParams
            subtitleLayoutParams.marginStart = sideMargin
            subtitleLayoutParams.marginEnd = sideMargin

            initRecyclerView(itemView.context, binding.recyclerView, position, itemWidthPercentage = 0.432f)

            // Each bind attaches a new adapter, so items from the previously shown block are not
            // kept.
            val adapter = RectangleCardAdapter(onClickListener)
            binding.recyclerView.adapter = adapter
            adapter.submitList(itemList)
        }
    }

    /**
     * SnapHelper will not attach while an onFlingListener is set, and removeItemDecorationAt(0)
     * throws when the list has no decoration, so it is skipped after an empty bind.
     */
    fun onRecycled() {
        binding.recyclerView.apply {
            onFlingListener = null // Reset SnapHelper
            clearOnScrollListeners() // Reset OnScrollListener
            if (itemDecorationCount > 0) removeItemDecorationAt(0) // Remove ItemDecoration
        }
    }
}
