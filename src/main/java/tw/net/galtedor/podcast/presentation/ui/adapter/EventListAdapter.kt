/*
 * Shows a list of Event items, each with an image and a name, and calls the given function with
 * the event when a row is tapped. As a ListAdapter it takes new lists through submitList and uses
 * DiffCallback to work out which rows to add, remove, move or redraw. ViewHolder.from inflates
 * each row and bind fills it.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcastEventItemBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.podcast.domain.model.Event

class EventListAdapter(private val itemClickListener: (event: Event) -> Unit) :
    ListAdapter<Event, EventListAdapter.ViewHolder>(DiffCallback) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // ViewHolder is a nested class, not an inner one, so the click function is handed in on
        // every bind.
        holder.bind(getItem(position), itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder.from(parent)

    class ViewHolder(val binding: AdapterPodcastEventItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding: AdapterPodcastEventItemBinding = AdapterPodcastEventItemBinding.inflate(inflater, parent, false)
                return ViewHolder(binding)
            }
        }

        fun bind(item: Event, itemClickListener: (event: Event) -> Unit) {
            binding.imageViewEvent.load(
                uri = item.image,
                defaultDrawable = R.drawable.off_line_podcast
            )
            binding.textViewTitle.text = item.name
            // The listener is set on each bind so a recycled row reports the event it now shows.
            itemView.setOnClickListener { itemClickListener(item) }
        }
    }

    companion object DiffCallback : DiffUtil.ItemCallback<Event>() {
        override fun areItemsTheSame(oldItem: Event, newItem: Event): Boolean {
            // Rows are matched by id, so an event whose other fields change keeps its row and is
            // redrawn in place rather than removed and added.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Event, newItem: Event): Boolean {
            // Any difference reported by Event's equals causes the matched row to be redrawn.
            return oldItem == newItem
        }
    }

}
