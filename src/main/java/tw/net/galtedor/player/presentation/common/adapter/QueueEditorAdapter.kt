/*
 * Shows the queue editor's list: each queue entry is a row with cover, title, subtitle and a
 * checkbox, plus a footer row chosen by the entry's type. Rows write their checked state straight
 * into the bound QueueEditor object and then call the ItemClickListener, so the host reads the
 * selection from its own data rather than from this adapter. Lists arrive through submitList and
 * are diffed with DiffCallback.
 */
package tw.net.galtedor.player.presentation.common.adapter

import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemQueueEditorBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemQueueEditorFooterBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.media.extensions.toUri
import tw.net.galtedor.player.domain.model.QueueEditor

class QueueEditorAdapter(private val itemClickListener: ItemClickListener) :
    ListAdapter<QueueEditor, RecyclerView.ViewHolder>(DiffCallback) {

    /**
     * The holder was created in onCreateViewHolder for this position's type, so each cast matches
     * the type returned by getItemViewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // View type 0 is a queue item, anything else is the footer
        if (holder.itemViewType == 0) {
            val itemViewHolder = holder as ItemViewHolder
            getItem(position).also { itemViewHolder.bindItem(it) }
        } else {
            val footerViewHolder = holder as FooterViewHolder
            footerViewHolder.bind()
        }
    }

    /**
     * View type 0 inflates a queue row; any other value inflates the footer layout, so only one
     * non-zero type is needed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            val binding = AdapterItemQueueEditorBinding.inflate(inflater, parent, false)
            ItemViewHolder(binding)
        } else {
            val binding = AdapterItemQueueEditorFooterBinding.inflate(inflater, parent, false)
            FooterViewHolder(binding)
        }
    }

    /**
     * The type comes from the data, so a list can put the footer wherever its entry sits.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    /**
     * Two entries count as the same row when their metadata is equal, so a reordered queue is
     * shown as moves; areContentsTheSame then uses QueueEditor equality to decide whether the row
     * must be rebound.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<QueueEditor>() {
        override fun areItemsTheSame(oldItem: QueueEditor, newItem: QueueEditor): Boolean {
            return oldItem.metadata == newItem.metadata
        }

        override fun areContentsTheSame(oldItem: QueueEditor, newItem: QueueEditor): Boolean {
            return oldItem == newItem
        }
    }

    inner class ItemViewHolder(val binding: AdapterItemQueueEditorBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Binding happens only when metadata is non-null.
         */
        fun bindItem(item: QueueEditor) {
            item.metadata?.also {
                val coverUri = it.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI).toUri()
                binding.imageViewMediaCover.load(
                    uri = coverUri.toString(),
                    defaultDrawable = R.drawable.off_line_album,
                    width = 150,
                    height = 150
                )
                binding.textViewMediaTitle.text = it.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
                binding.textViewMediaSubtitle.text = it.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
                // The listener is set before isChecked, so a recycled checkbox in a different
                // state fires this item's listener. The listener rewrites the same value and
                // notifies the host; it never writes to the row's previous item.
                binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                    item.selected = isChecked
                    itemClickListener.onItemClick()
                }
                binding.checkBox.isChecked = item.selected
                // Tapping anywhere on the row toggles the checkbox, which goes through the
                // listener above.
                itemView.setOnClickListener { binding.checkBox.toggle() }
            }
        }
    }

    inner class FooterViewHolder(binding: AdapterItemQueueEditorFooterBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind() {
        }
    }

    interface ItemClickListener {
        fun onItemClick()
    }
}
