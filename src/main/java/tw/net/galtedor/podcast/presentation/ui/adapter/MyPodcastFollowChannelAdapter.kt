/*
 * Shows followed channels through a ListAdapter, which compares each submitted list with the
 * previous one using diffCallback and rebinds only the positions that changed. Each row shows the
 * channel image, name and update frequency. A tap sets the play-log source and then notifies the
 * OnChannelClickListener.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterMyPodcastFollowChannelBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.presentation.ui.listener.OnChannelClickListener

class MyPodcastFollowChannelAdapter(val clickListener: OnChannelClickListener)
    : ListAdapter<Channel, MyPodcastFollowChannelAdapter.ChannelViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        // getItem reads from the list last submitted to the ListAdapter, so there is no separate
        // backing list to keep in sync.
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        return ChannelViewHolder(
            AdapterMyPodcastFollowChannelBinding
                .inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class ChannelViewHolder(val binding: AdapterMyPodcastFollowChannelBinding)
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(channel: Channel) {
            binding.imageView.load(channel.picMedium, R.drawable.off_line_podcast, 405, 405)
            binding.name.text = channel.name
            binding.updateFrequency.text = channel.updateFrequency

            itemView.setOnClickListener {
                // The source is assigned before the listener runs, so anything the listener starts
                // already sees this value.
                PodcastPlayLogHelper.source = "7"
                clickListener.onClickChannel(channel)
            }
        }
    }

    companion object {
        /**
         * Items with equal ids count as the same row, and that row is rebound only when Channel's
         * equals reports a difference.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<Channel>() {
            override fun areItemsTheSame(oldItem: Channel, newItem: Channel): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Channel, newItem: Channel): Boolean {
                return oldItem == newItem
            }
        }
    }
}
