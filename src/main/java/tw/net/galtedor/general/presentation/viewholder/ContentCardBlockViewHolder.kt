/*
 * Binds a content-card block as a titled row over a horizontal list whose cards are 70% of the
 * list's width and whose height wraps to its tallest card. It differs from the chart and circle
 * holders in two ways. When an action is visible, the title's end margin comes from the layout's
 * own value. The inner list is set up through initRecyclerViewWithWrapManager. A null or empty
 * item list hides the row, and onRecycled clears the listeners and one decoration so a later bind
 * does not stack them.
 */
package tw.net.galtedor.general.presentation.viewholder

import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garlavio.ezpeerplus.v4.databinding.GeneralContentCardBlockBinding
import tw.net.galtedor.general.domain.model.ContentBlock
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.general.presentation.adapter.ContentCardAdapter

class ContentCardBlockViewHolder(
    val binding: GeneralContentCardBlockBinding,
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
    /**
     * This value is read once at construction, before any bind, because bind overwrites marginEnd
     * with sideMargin when there is no action. Without it, the layout's value would be lost for
     * the next block that has an action.
     */
    private val titleEndMargin =
        (binding.titleView.layoutParams as ConstraintLayout.LayoutParams).marginEnd

    fun bind(block: ContentBlock.ContentCardBlock, position: Int) {
        val list = block.itemList
        if (list.isNullOrEmpty()) {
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
                titleLayoutParams.marginEnd = titleEndMargin
                actionView.visibility = View.VISIBLE
            } else {
                titleLayoutParams.marginEnd = sideMargin
                actionView.visibility = View.GONE
            }

            val context = itemView.context
            // position keys the saved scroll state; e.g. on a 1000 px list, each card is 700 px
            // wide.
            initRecyclerViewWithWrapManager(
                context = context,
                recyclerView = recyclerView,
                itemPosition = position,
                itemWidthPercentage = 0.7F
            )

            val adapter = ContentCardAdapter(onClickListener)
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
