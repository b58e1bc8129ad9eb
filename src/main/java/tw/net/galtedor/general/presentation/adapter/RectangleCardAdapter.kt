/*
 * Binds rectangle cards into a RecyclerView. ListAdapter diffs each submitted list with
 * DIFF_CALLBACK, and each ViewHolder shows the item's image and title and forwards row clicks to
 * the shared onClickListener. The image is loaded with R.drawable.default_rect_item as load's
 * second argument.
 */
package tw.net.galtedor.general.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.GeneralRectangleCardItemBinding
import tw.net.galtedor.general.domain.model.ContentItem
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.imageloader.load

class RectangleCardAdapter(private val onClickListener: OnContentClickListener) : ListAdapter<ContentItem.RectangleCardItem, RectangleCardAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ContentItem.RectangleCardItem>() {

            // Identity is the id, so items with equal ids are treated as the same row across list
            // updates.
            override fun areItemsTheSame(oldItem: ContentItem.RectangleCardItem, newItem: ContentItem.RectangleCardItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ContentItem.RectangleCardItem, newItem: ContentItem.RectangleCardItem): Boolean {
                // Contents use equals, so any changed field triggers a rebind.
                return oldItem == newItem
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = GeneralRectangleCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(getItem(position))
    }

    inner class ViewHolder(val binding: GeneralRectangleCardItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ContentItem.RectangleCardItem) {
            binding.imageView.load(item.imageURL, R.drawable.default_rect_item)
            binding.titleView.text = item.title

            val action = item.action
            // With an action, the click passes it with the event log, play log and title. Without
            // one, the listener is cleared so a recycled row cannot fire an earlier item's action.
            if (action != null) {
                itemView.setOnClickListener {
                    onClickListener.onClick(action, item.eventLog, item.playLog, item.title)
                }

            } else {
                itemView.setOnClickListener(null)
            }
        }
    }
}
