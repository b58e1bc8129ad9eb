/*
 * Shows a list of ContentBlock items, using ContentBlockAdapter to create and bind a view holder
 * for each block type. setData replaces the whole list and redraws everything, while
 * refreshIconStatus redraws only matching square card blocks. blocks is the only source for the
 * count, the types and the binding, so positions always refer to the latest setData.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.annotation.SuppressLint
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.domain.model.ContentBlock
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.general.presentation.adapter.ContentBlockAdapter

class DailyAdapter(windowWidth: Int,
                   scrollStates: SparseArray<Parcelable>?,
                   onContentClickListener: OnContentClickListener) :
    ContentBlockAdapter(windowWidth, scrollStates, onContentClickListener) {

    /**
     * Filled only by setData. Until then it is empty and the count is 0.
     */
    private val blocks = arrayListOf<ContentBlock>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contentBlock = blocks[position]
        bindDynamicContent(holder, contentBlock, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return getDynamicContentViewHolder(parent, viewType, inflater)
    }

    /**
     * Redraws a block only if its type is 2, it casts to SquareCardBlock, its list is non-empty
     * and its first item's iconType is non-empty. A failed cast gives null and is skipped.
     */
    override fun refreshIconStatus() {
        L.p()
        // Redraw square card blocks whose first item carries an icon type
        blocks.forEachIndexed { index, block ->
            if (block.type == 2) {
                val items = (block as? ContentBlock.SquareCardBlock)?.itemList
                if (!items.isNullOrEmpty()) {
                    if (!items[0].iconType.isNullOrEmpty()) {
                        notifyItemChanged(index)
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<ContentBlock>) {
        L.d(logTag, "data.size = ${data.size}")
        blocks.clear()
        blocks.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = blocks.size

    /**
     * The view type is the block's own type, which getDynamicContentViewHolder uses to pick the
     * holder.
     */
    override fun getItemViewType(position: Int): Int {
        return blocks[position].type
    }

    companion object {
        private val logTag = DailyAdapter::class.java.simpleName
    }

}
