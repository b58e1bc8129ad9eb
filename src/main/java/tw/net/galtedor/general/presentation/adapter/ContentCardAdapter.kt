/*
 * Shows a list of ContentItem.ContentCardItem values as cards with an image, a title and a
 * subtitle, built on ListAdapter so that each submitted list is diffed against the previous one.
 * DIFF_CALLBACK decides identity and change, onCreateViewHolder inflates one card layout per
 * holder, and onBindViewHolder passes the item at a position to ViewHolder.bind. Taps reach the
 * shared OnContentClickListener only for items that carry an action.
 */
package tw.net.galtedor.general.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.GeneralContentCardItemBinding
import tw.net.galtedor.general.domain.model.ContentItem
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.imageloader.load

class ContentCardAdapter(
    private val onClickListener: OnContentClickListener
) : ListAdapter<ContentItem.ContentCardItem, ContentCardAdapter.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * Rows match by id alone, and ListAdapter asks areContentsTheSame only for matched pairs;
         * that check uses equals, so an edited title, subtitle or image URL under the same id
         * rebinds the card in place.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ContentItem.ContentCardItem>() {
            override fun areItemsTheSame(
                oldItem: ContentItem.ContentCardItem,
                newItem: ContentItem.ContentCardItem
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: ContentItem.ContentCardItem,
                newItem: ContentItem.ContentCardItem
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
        val binding = GeneralContentCardItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: GeneralContentCardItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ContentItem.ContentCardItem) {
            // R.drawable.off_line_album is passed to the image loader as the default drawable for
            // this card.
            binding.imageView.load(item.imageURL, defaultDrawable = R.drawable.off_line_album)
            binding.titleView.text = item.title
            binding.subtitleView.text = item.subtitle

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
