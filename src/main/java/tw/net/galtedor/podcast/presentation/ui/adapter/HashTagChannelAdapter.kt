/*
 * Shows paged hashtag channel results as rows with an image, a name and an update frequency, and
 * reports taps to the OnChannelClickListener given at construction. Paging supplies the items and
 * DiffCallback decides which rows changed. onCreateViewHolder inflates the same layout for every
 * row, and the holder's bind fills that layout and wires the tap.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcastChannelBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.HashTagChannel
import tw.net.galtedor.podcast.presentation.ui.listener.OnChannelClickListener

class HashTagChannelAdapter(val clickListener: OnChannelClickListener) :
    PagingDataAdapter<HashTagChannel, HashTagChannelAdapter.HashTagChannelViewHolder>(DiffCallback) {

    override fun onBindViewHolder(holder: HashTagChannelViewHolder, position: Int) {
        // A paging adapter can return null for a position whose item is not loaded yet, so the row
        // is bound with a HashTagChannel built from empty strings instead of being left unbound.
        holder.bind(getItem(position) ?: HashTagChannel("", Channel("", "")))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HashTagChannelViewHolder {
        val binding =
            AdapterPodcastChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HashTagChannelViewHolder(binding)
    }

    inner class HashTagChannelViewHolder(private val binding: AdapterPodcastChannelBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(hashTagChannel: HashTagChannel) {
            binding.imageViewPodcastChannel.load(
                hashTagChannel.channel.picMedium,
                R.drawable.off_line_podcast,
                405,
                405
            )

            binding.name.text = hashTagChannel.channel.name
            binding.updateFrequency.text = hashTagChannel.channel.updateFrequency

            // This listener is replaced on every bind, so a recycled row reports the channel it
            // shows now rather than the one it held before.
            itemView.setOnClickListener {
                clickListener.onClickChannel(hashTagChannel.channel)
            }
        }
    }

    companion object DiffCallback : DiffUtil.ItemCallback<HashTagChannel>() {
        override fun areItemsTheSame(
            oldItem: HashTagChannel,
            newItem: HashTagChannel
        ): Boolean {
            // Rows match by channel id alone, so the same channel stays the same row even when its
            // other fields change.
            return oldItem.channel.id == newItem.channel.id
        }

        override fun areContentsTheSame(
            oldItem: HashTagChannel,
            newItem: HashTagChannel
        ): Boolean {
            // Only the channel is compared, so a change in the HashTagChannel's other constructor
            // field does not trigger a rebind.
            return oldItem.channel == newItem.channel
        }

    }
}
