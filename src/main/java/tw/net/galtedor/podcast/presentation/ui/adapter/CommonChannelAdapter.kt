/*
 * Shows podcast channels in a RecyclerView, using ListAdapter so that submitted lists are diffed
 * rather than fully redrawn. Each row loads the channel's medium picture and shows its name and
 * update frequency. A tap on the row is forwarded to the listener given to the constructor.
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
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.presentation.ui.PodcastUIHelper
import tw.net.galtedor.podcast.presentation.ui.listener.OnChannelClickListener

class CommonChannelAdapter(val clickListener: OnChannelClickListener) :
    ListAdapter<Channel, CommonChannelAdapter.ChannelViewHolder>(diffCallback) {
    companion object {
        /**
         * Rows are matched by id, and the full equality of Channel decides whether a matched row
         * is bound again.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<Channel>() {
            override fun areItemsTheSame(oldItem: Channel, newItem: Channel): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Channel, newItem: Channel): Boolean =
                oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val binding =
            AdapterPodcastChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChannelViewHolder(binding)
    }

    /**
     * Declared inner so that bind can reach the adapter's clickListener.
     */
    inner class ChannelViewHolder(val binding: AdapterPodcastChannelBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(channel: Channel) {
            // Uses the medium picture URL with the medium size constants, passing the
            // off_line_podcast drawable along with them.
            binding.imageViewPodcastChannel.load(
                channel.picMedium,
                R.drawable.off_line_podcast,
                PodcastUIHelper.IMAGE_WIDTH_MEDIUM,
                PodcastUIHelper.IMAGE_HEIGHT_MEDIUM
            )
            binding.name.text = channel.name
            binding.updateFrequency.text = channel.updateFrequency

            // The listener is set on every bind, so a recycled row reports the channel it
            // currently shows, not an earlier one.
            itemView.setOnClickListener {
                this@CommonChannelAdapter.clickListener.onClickChannel(channel)
            }
        }
    }
}
