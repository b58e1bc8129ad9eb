/*
 * Lists channels from the new-channel UI state. Each row shows the channel's picture, update cycle
 * and name, and a tap sends the channel to the adapter's own OnClickListener. The companion object
 * is itself the diff callback: rows match by channelId and are redrawn only when the whole channel
 * differs by equals.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcastChannelBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.podcast.presentation.viewmodel.NewChannelInfoUiState

class PodcastNewChannelListAdapter(val clickListener: OnClickListener) :
        ListAdapter<NewChannelInfoUiState.Channel, RecyclerView.ViewHolder>(
                DiffCallBack
        ) {
    companion object DiffCallBack : DiffUtil.ItemCallback<NewChannelInfoUiState.Channel>() {
        override fun areItemsTheSame(oldItem: NewChannelInfoUiState.Channel, newItem: NewChannelInfoUiState.Channel): Boolean {
            return oldItem.channelId == newItem.channelId
        }

        override fun areContentsTheSame(oldItem: NewChannelInfoUiState.Channel, newItem: NewChannelInfoUiState.Channel): Boolean {
            return oldItem == newItem
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds ChannelViewHolder, whatever
        // the view type.
        val channel = getItem(position)
        (holder as ChannelViewHolder).bind(channel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AdapterPodcastChannelBinding.inflate(inflater, parent, false)
        return ChannelViewHolder(binding)
    }

    inner class ChannelViewHolder(val binding: AdapterPodcastChannelBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun bind(channel: NewChannelInfoUiState.Channel) {
            binding.imageViewPodcastChannel.load(channel.channelPicM, R.drawable.off_line_podcast, 405, 405)
            binding.updateFrequency.text = channel.channelCycle
            binding.name.text = channel.channelName
            // The listener is set again on each bind, so a recycled row always reports the channel
            // bound to it last.
            itemView.setOnClickListener {
                clickListener.onClick(channel)
            }
        }

    }

    interface OnClickListener {
        /**
         * Receives the tapped row's NewChannelInfoUiState.Channel itself, not its position.
         */
        fun onClick(channel: NewChannelInfoUiState.Channel)
    }
}
