/*
 * Binds a square-card content block made of a title, an optional action label and a nested
 * horizontal list of cards. Margins and saved scroll states go to ContentRecyclerViewHolder. bind
 * sets up the nested list through that base class using the row position and BOX_RATIO. It then
 * attaches a new SquareCardAdapter on every bind and submits the block's items. onRecycled
 * detaches the nested list's fling listener, its scroll listeners and its first decoration.
 */
package tw.net.galtedor.general.presentation.viewholder

import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garlavio.ezpeerplus.v4.databinding.GeneralSquareCardBlockBinding
import tw.net.galtedor.general.domain.model.ContentAction
import tw.net.galtedor.general.domain.model.ContentBlock
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.general.presentation.adapter.SquareCardAdapter

class SquareCardBlockViewHolder(
        val binding: GeneralSquareCardBlockBinding,
        sideMargin: Int,
        intervalMargin: Int,
        scrollStates: SparseArray<Parcelable>?,
        private val onClickListener: OnContentClickListener) : ContentRecyclerViewHolder(binding.root, sideMargin, intervalMargin, scrollStates) {
    /**
     * Reports the block's event and play logs, not the logs of a single card.
     */
    private fun onActionClick(otherThis: SquareCardBlockViewHolder, action: ContentAction, block: ContentBlock.SquareCardBlock, it: View) {
        otherThis.onClickListener.onClick(action, block.eventLog, block.playLog)
    }

    companion object {
        internal const val BOX_RATIO = 0.3865f
    }

    fun bind(block: ContentBlock.SquareCardBlock, position: Int) {
        val items = block.itemList
        if (items.isNullOrEmpty()) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            binding.titleView.text = block.title
            (binding.titleView.layoutParams as ConstraintLayout.LayoutParams).marginStart = sideMargin
            // The action label appears only when the action exists and has a non-empty name. In
            // that case the action takes the end margin and the title's end margin is 0. Otherwise
            // the title takes the end margin. Both branches set the title's marginEnd, so a
            // recycled row never keeps the value from an earlier block.
            block.action.let {
                if (it != null && !it.name.isNullOrEmpty()) {
                    binding.actionView.text = it.name
                    binding.actionView.setOnClickListener { view ->
                        onActionClick(this@SquareCardBlockViewHolder, it, block, view)
                    }
                    (binding.actionView.layoutParams as ConstraintLayout.LayoutParams).marginEnd = sideMargin
                    (binding.titleView.layoutParams as ConstraintLayout.LayoutParams).marginEnd = 0
                    binding.actionView.visibility = View.VISIBLE
                } else {
                    (binding.titleView.layoutParams as ConstraintLayout.LayoutParams).marginEnd = sideMargin
                    binding.actionView.visibility = View.GONE
                }
            }
            // The row position and BOX_RATIO go to the base class's setup of the nested list.
            initRecyclerViewWithWrapManager(itemView.context, binding.recyclerView, position, BOX_RATIO)
            // A new adapter replaces the previous one on every bind, and the block's click
            // listener is passed on to the cards.
            val adapter = SquareCardAdapter(onClickListener)
            binding.recyclerView.adapter = adapter
            adapter.submitList(items)
        }
    }

    /**
     * Clears fling and scroll listeners and removes the first decoration;
     * removeItemDecorationAt(0) throws if no decoration is present, so it is skipped then.
     */
    fun onRecycled() {
        binding.recyclerView.apply {
            onFlingListener = null
            clearOnScrollListeners()
            if (itemDecorationCount > 0) removeItemDecorationAt(0)
        }
    }
}
