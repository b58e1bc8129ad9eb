/*
 * Shows ContentItem.SquareCardItem entries as square cards, each with an image, a title, a
 * subtitle, an optional status icon and a click action. Items are matched by id and compared for
 * content by equality. Each bind sets every view and the click listener again, so a recycled
 * holder keeps nothing from its previous card. For radio-type icons, RadioHelper decides whether
 * the on or off icon is shown. A click passes the item's action and logs to the
 * OnContentClickListener.
 */
package tw.net.galtedor.general.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.GeneralSquareCardItemBinding
import tw.net.galtedor.general.domain.model.ContentItem
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.radio.RadioHelper

/**
 * 方格(正方形大小)的Card Adapter
 * @param onClickListener 傳入OnContentClickListener做為Click Listener
 */
class SquareCardAdapter(private val onClickListener: OnContentClickListener): ListAdapter<ContentItem.SquareCardItem, SquareCardAdapter.ViewHolder>(diffCallback) {

    companion object {
        const val ICON_TYPE_RADIO = "radio"
        const val RADIO_ACTION_ID = "14"

        private val diffCallback = object : DiffUtil.ItemCallback<ContentItem.SquareCardItem>() {
            override fun areItemsTheSame(
                oldItem: ContentItem.SquareCardItem,
                newItem: ContentItem.SquareCardItem
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: ContentItem.SquareCardItem,
                newItem: ContentItem.SquareCardItem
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
        return ViewHolder(GeneralSquareCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class ViewHolder(val binding: GeneralSquareCardItemBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ContentItem.SquareCardItem) {
            binding.imageView.load(item.imageURL, R.drawable.off_line_album)

            binding.titleView.text = item.title
            binding.subtitleView.text = item.subtitle

            // The icon is hidden only when both icon URLs are null or empty. If either URL is
            // present, the view is shown.
            if (item.iconOnURL.isNullOrEmpty() && item.iconOffURL.isNullOrEmpty()) {
                binding.iconView.visibility = View.GONE
            } else {
                binding.iconView.visibility = View.VISIBLE
                // The off icon is loaded first as the default. It is replaced by the on icon only
                // for a radio card whose action path equals RADIO_ACTION_ID and whose radio type
                // and id RadioHelper reports as being listened to.
                binding.iconView.load(item.iconOffURL, 0)

                if (item.iconType == ICON_TYPE_RADIO) {
                    val action = item.action
                    val rid = action?.params?.get("radioid") ?: ""
                    val rt = action?.params?.get("radiotype") ?: ""
                    if (RADIO_ACTION_ID == action?.path && RadioHelper.isListening(rt, rid)) {
                        binding.iconView.load(item.iconOnURL, 0)
                    }
                }
            }

            // Without an action the click listener is removed; otherwise a recycled holder would
            // still fire the previous card's action.
            item.action?.let { action ->
                itemView.setOnClickListener {
                    onClickListener.onClick(action, item.eventLog, item.playLog, item.title)
                }
            } ?: kotlin.run { itemView.setOnClickListener(null) }
        }
    }
}
