/*
 * Shows the recommend list in a RecyclerView, using each RecommendContent's type as its view type.
 * Type -1 rows become a banner button tied to a click listener that the caller supplies.
 * ContentBlockAdapter's dynamic content helpers create and bind every other type. setData replaces
 * the whole list, and refreshIconStatus rebinds only the square card rows that carry an icon.
 */
package tw.net.galtedor.recommend.presentation.ui.adapter

import android.annotation.SuppressLint
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.RecyclerBannerButtonBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.domain.model.ContentBlock
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.general.presentation.adapter.ContentBlockAdapter
import tw.net.galtedor.recommend.domain.model.RecommendContent

class RecommendAdapter(
    windowWidth: Int,
    scrollStates: SparseArray<Parcelable>?,
    onContentClickListener: OnContentClickListener,
    private val bannerButtonClickListener: OnBannerButtonClickListener
    ) : ContentBlockAdapter(windowWidth, scrollStates, onContentClickListener) {

    /**
     * Only setData changes this list, so positions match what was last notified.
     */
    private val items: ArrayList<RecommendContent> = ArrayList()

    companion object {
        // Compared against RecommendContent.type, so any item whose type is -1 is shown as the
        // banner button.
        const val BANNER_BUTTON_TYPE = -1
        private val TAG = RecommendAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            BANNER_BUTTON_TYPE -> {
                val binding = RecyclerBannerButtonBinding.inflate(inflater, parent, false)
                BannerButtonViewHolder(binding)
            }

            else -> getDynamicContentViewHolder(parent, viewType, inflater)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType) {
            BANNER_BUTTON_TYPE -> {
                (holder as BannerButtonViewHolder).bind()
            }

            else -> {
                // Items that are not DynamicContentBlock get no binding here.
                val item: RecommendContent = items[position]
                if (item is RecommendContent.DynamicContentBlock) {
                    bindDynamicContent(holder, item.contentBlock, position)
                }
            }
        }

    }

    override fun refreshIconStatus() {
        L.p()

        // Notifies only rows whose square card has a non-empty iconType on its first item; e.g.
        // items [banner of type -1, square card whose first iconType is "x"] give
        // notifyItemChanged(1) alone.
        items.forEachIndexed { idx, item ->
            // type 2 items hold a DynamicContentBlock
            if (item.type == 2) {
                // The cast depends on every type 2 item being a DynamicContentBlock.
                val dynamicContentBlock = (items[idx] as RecommendContent.DynamicContentBlock).contentBlock

                if (dynamicContentBlock is ContentBlock.SquareCardBlock) {
                    dynamicContentBlock.itemList?.let { itemList ->
                        if (itemList.isNotEmpty()) {
                            itemList[0].iconType?.let { iconType ->
                                if (iconType.isNotEmpty()) {
                                    notifyItemChanged(idx)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces every item and rebinds the whole list without computing a diff.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<RecommendContent>) {
        L.d(TAG, "data.size = " + data.size)
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    private inner class BannerButtonViewHolder(val binding: RecyclerBannerButtonBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            // Changes the existing layout params in place, putting sideMargin on both sides.
            val params = binding.imageView.layoutParams as ConstraintLayout.LayoutParams

            params.setMargins(sideMargin, 0, sideMargin, 0)

            // The whole row, not just the image, sends clicks to the banner listener.
            itemView.setOnClickListener(bannerButtonClickListener)
        }
    }

    /**
     * Extends View.OnClickListener so the caller's listener can go straight into
     * setOnClickListener.
     */
    interface OnBannerButtonClickListener : View.OnClickListener

}
