/*
 * Lists TrackSelector entries as rows with a cover image, a title, a subtitle and a checkbox that
 * stores each entry's selected flag. The companion object itself is the diff callback: it matches
 * entries by metadata and compares their contents by equality. When a checkbox changes, binding
 * writes the new value straight into the item and then notifies the ItemClickListener, so the
 * owner can read the selection from its list after each change.
 */
package tw.net.galtedor.general.presentation.adapter

import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemTrackSelectorBinding
import tw.net.galtedor.general.domain.model.TrackSelector
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.media.extensions.toUri

class TrackSelectorAdapter(private val itemClickListener: ItemClickListener): ListAdapter<TrackSelector, RecyclerView.ViewHolder>(DiffCallback) {

    companion object DiffCallback : DiffUtil.ItemCallback<TrackSelector>() {
        override fun areItemsTheSame(oldItem: TrackSelector, newItem: TrackSelector): Boolean {
            return oldItem.metadata == newItem.metadata
        }

        override fun areContentsTheSame(oldItem: TrackSelector, newItem: TrackSelector): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TrackSelectorViewHolder(AdapterItemTrackSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only TrackSelectorViewHolder
        // instances.
        val viewHolder = holder as TrackSelectorViewHolder
        val item = getItem(position)
        viewHolder.bind(item)
    }

    inner class TrackSelectorViewHolder(private val binding: AdapterItemTrackSelectorBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TrackSelector) {
            // Text, image and listeners are set only when the item has metadata; otherwise they are cleared.
            item.metadata?.let { metadata ->
                binding.imageViewMediaCover.load(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI).toUri().toString(), R.drawable.off_line_album, 150, 150)
                binding.textViewMediaTitle.text = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
                binding.textViewMediaSubtitle.text = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)

                // The listener is attached before the checked state is restored. If the recycled
                // checkbox held a different state, the assignment below invokes it, which writes
                // the same value back to the item and calls onItemClick.
                binding.checkBox.setOnCheckedChangeListener { checkBoxView, isChecked ->
                    item.selected = isChecked
                    itemClickListener.onItemClick()
                }
                binding.checkBox.isChecked = item.selected

                // Clicking anywhere on the row toggles the checkbox, and the change goes through
                // the same listener.
                itemView.setOnClickListener {
                    binding.checkBox.toggle()
                }
            } ?: run {
                binding.imageViewMediaCover.setImageResource(R.drawable.off_line_album)
                binding.textViewMediaTitle.text = null
                binding.textViewMediaSubtitle.text = null
                // The listener is removed before the state is set, so restoring the checked state
                // here triggers no callback.
                binding.checkBox.setOnCheckedChangeListener(null)
                binding.checkBox.isChecked = item.selected
                itemView.setOnClickListener(null)
            }
        }
    }

    interface ItemClickListener {
        fun onItemClick()
    }
}
