/*
 * Binds a circle-card block: a titled row with an optional action link over a horizontal inner
 * list whose items are each sized to 38.65% of the list's width, so about two and a half show at
 * once. bind hides the row for a null or empty item list. Otherwise it sets the title margins,
 * sets up the inner list through the base class's initRecyclerView and gives it a new
 * CircleCardAdapter. onRecycled strips the listeners and the first decoration that bind added.
 */
package tw.net.galtedor.general.presentation.viewholder

import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garlavio.ezpeerplus.v4.databinding.GeneralCircleCardBlockBinding
import tw.net.galtedor.general.domain.model.ContentBlock
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.general.presentation.adapter.CircleCardAdapter

class CircleCardBlockViewHolder(
    val binding: GeneralCircleCardBlockBinding,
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
    fun bind(block: ContentBlock.CircleCardBlock, position: Int) {
        val list = block.itemList
        if (list.isNullOrEmpty()) {
            // Because holders are reused, the row is hidden here and made visible again in the
            // other branch.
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
                    // The click reports the block's action together with the block's eventLog and
                    // playLog, not any single card.
                    onClickListener.onClick(action, block.eventLog, block.playLog)
                }
                (actionView.layoutParams as ConstraintLayout.LayoutParams).marginEnd = sideMargin
                titleLayoutParams.marginEnd = 0
                actionView.visibility = View.VISIBLE
            } else {
                titleLayoutParams.marginEnd = sideMargin
                actionView.visibility = View.GONE
            }

            val context = itemView.context
            // With a 1000 px wide inner list, (1000 * 0.3865).toInt() gives each item 386 px;
            // position keys the saved scroll state.
            initRecyclerView(
                context = context,
                recyclerView = recyclerView,
                itemPosition = position,
                itemWidthPercentage = 0.3865f
            )

            val adapter = CircleCardAdapter(onClickListener)
            recyclerView.adapter = adapter

            adapter.submitList(list)
        }
    }

    fun onRecycled() {
        with(binding) {
            recyclerView.onFlingListener = null
            // These are cleared so that listeners set up during bind do not carry over to the next
            // block bound into this holder.
            recyclerView.clearOnScrollListeners()
            // Removes the one decoration added in bind, if bind added one.
            if (recyclerView.itemDecorationCount > 0) {
                recyclerView.removeItemDecorationAt(0)
            }
        }
    }
}
