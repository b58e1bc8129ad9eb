/*
 * Binds a chart-card block into a titled row above a horizontal inner list whose cards each take
 * 79.5% of the list's width. bind hides the whole row when the block has no items. Otherwise it
 * lays out the title and the optional action link, then passes the inner RecyclerView to the base
 * class's initRecyclerView, which installs the layout manager, restores any saved scroll, and adds
 * snapping and a decoration. onRecycled undoes the listeners and that decoration so the next bind
 * starts fresh.
 */
package tw.net.galtedor.general.presentation.viewholder

import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garlavio.ezpeerplus.v4.databinding.GeneralChartCardBlockBinding
import tw.net.galtedor.general.domain.model.ContentBlock
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.general.presentation.adapter.ChartCardAdapter

class ChartCardBlockViewHolder(
    val binding: GeneralChartCardBlockBinding,
    sideMargin: Int,
    intervalMargin: Int,
    scrollStates: SparseArray<Parcelable>?,
    private val onClickListener: OnContentClickListener
) : ContentRecyclerViewHolder(
    binding.root,
    sideMargin,
    intervalMargin,
    scrollStates
) {
    fun bind(block: ContentBlock.ChartCardBlock, position: Int) {
        val list = block.itemList
        if (list.isNullOrEmpty()) {
            // Holders are reused, so an empty block must hide the row, and the other branch must
            // make it visible again.
            itemView.visibility = View.GONE
            return
        } else {
            itemView.visibility = View.VISIBLE
        }

        with(binding) {
            titleView.text = block.title
            val titleLayoutParams = titleView.layoutParams as ConstraintLayout.LayoutParams
            titleLayoutParams.marginStart = sideMargin

            val action = block.action
            if (action != null && !action.name.isNullOrEmpty()) {
                actionView.text = action.name
                actionView.setOnClickListener {
                    onClickListener.onClick(action, block.eventLog, block.playLog)
                }
                (actionView.layoutParams as ConstraintLayout.LayoutParams).marginEnd = sideMargin
                // While the action is shown, the title needs no end margin of its own, because the
                // action carries the side margin.
                titleLayoutParams.marginEnd = 0
                actionView.visibility = View.VISIBLE
            } else {
                titleLayoutParams.marginEnd = sideMargin
                actionView.visibility = View.GONE
            }

            val context = itemView.context
            // position is the key for the saved scroll state; e.g. on a 1000 px wide list, (1000 *
            // 0.795).toInt() gives each card 795 px.
            initRecyclerView(
                context = context,
                recyclerView = recyclerView,
                itemPosition = position,
                itemWidthPercentage = 0.795F
            )

            val adapter = ChartCardAdapter(onClickListener)
            recyclerView.adapter = adapter

            adapter.submitList(list)
        }
    }

    fun onRecycled() {
        with(binding) {
            recyclerView.onFlingListener = null
            recyclerView.clearOnScrollListeners()
            if (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
        }
    }
}
