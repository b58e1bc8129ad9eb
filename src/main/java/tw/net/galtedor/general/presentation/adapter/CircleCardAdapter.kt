/*
 * Shows a list of ContentItem.CircleCardItem values as cards with an image and a title, built on
 * ListAdapter so that each submitted list is diffed against the previous one. DIFF_CALLBACK
 * decides which rows are the same item and whether they changed, onCreateViewHolder inflates one
 * card per holder, and onBindViewHolder passes the item at a position to ViewHolder.bind. Taps go
 * to the shared OnContentClickListener, but only for items that carry an action.
 */
package tw.net.galtedor.general.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.GeneralCircleCardItemBinding
import tw.net.galtedor.general.domain.model.ContentItem
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.imageloader.load

class CircleCardAdapter(
    private val onClickListener: OnContentClickListener
) : ListAdapter<ContentItem.CircleCardItem, CircleCardAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows match by id alone, and ListAdapter only calls areContentsTheSame for matched pairs;
         * that check uses equals, so a new title or image URL under the same id rebinds the card
         * in place instead of removing and inserting it.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ContentItem.CircleCardItem>() {
            override fun areItemsTheSame(
                oldItem: ContentItem.CircleCardItem,
                newItem: ContentItem.CircleCardItem
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: ContentItem.CircleCardItem,
                newItem: ContentItem.CircleCardItem
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = getItem(position)
        viewHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = GeneralCircleCardItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: GeneralCircleCardItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ContentItem.CircleCardItem) {
            binding.imageView.load(item.imageURL, defaultDrawable = R.drawable.off_line_singer)
            binding.titleView.text = item.title

            // Holders are reused, so the listener is cleared when the item has no action;
            // otherwise a recycled card would still fire the previous item's action. The listener
            // sends the action with the item's eventLog and playLog.
            item.action?.let { action ->
                itemView.setOnClickListener { view ->
                    onClickListener.onClick(action, item.eventLog, item.playLog)
                }
            } ?: run {
                itemView.setOnClickListener(null)
            }
        }
    }
}
