/*
 * Shows a paged list of channels. While a network state other than LOADED is set, it adds one
 * extra row at the end for that state. getItemCount, getItemViewType and onBindViewHolder all
 * treat this extra row as the last position. setNetworkState sends the matching insert, remove or
 * change notice whenever the state moves, which keeps RecyclerView's count in step. Channel rows
 * send taps to clickListener, the state row calls retryCallback, and ITEM_COMPARATOR matches
 * channels by id.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcastChannelBinding
import com.garlavio.ezpeerplus.v4.databinding.NetworkStateItemBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.NetworkStates
import tw.net.galtedor.podcast.domain.model.Status
import tw.net.galtedor.podcast.presentation.ui.listener.OnChannelClickListener

class PagingChannelAdapter(val clickListener: OnChannelClickListener,
                           private val retryCallback: () -> Unit)
    : PagedListAdapter<Channel, RecyclerView.ViewHolder>(ITEM_COMPARATOR) {
    /**
     * Null and LOADED both mean there is no extra row; any other value shows one.
     */
    private var networkState: NetworkStates? = null

    override fun getItemCount(): Int {
        // Example: 20 paged channels and a FAILED state give 21 items, with the state row at
        // position 20.
        return super.getItemCount() + if (hasExtraRow()) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // The layout ids double as view types, so onCreateViewHolder picks the binding straight
        // from the type.
        return if (hasExtraRow() && position == itemCount - 1) {
            R.layout.network_state_item
        } else {
            R.layout.adapter_podcast_channel
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.adapter_podcast_channel -> {
                val binding = AdapterPodcastChannelBinding.inflate(layoutInflater, parent, false)
                ChannelViewHolder(binding)
            }
            R.layout.network_state_item -> {
                val binding = NetworkStateItemBinding.inflate(layoutInflater, parent, false)
                NetworkStateItemViewHolder(binding)
            }
            else -> {
                val binding = AdapterPodcastChannelBinding.inflate(layoutInflater, parent, false)
                ChannelViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // PagedListAdapter's getItem can return null for an item that is not loaded yet, and
            // an empty Channel("", "") is bound in its place.
            R.layout.adapter_podcast_channel -> (holder as ChannelViewHolder).bind(
                    getItem(
                            position
                    ) ?: Channel("", "")
            )
            R.layout.network_state_item -> (holder as NetworkStateItemViewHolder).bind(networkState)
        }
    }

    fun hasExtraRow(): Boolean {
        return networkState != null && networkState != NetworkStates.LOADED
    }


    fun setNetworkState(newNetworkState: NetworkStates?) {
        val previousState = this.networkState
        // hasExtraRow is read before and after the assignment because the notice to send depends
        // on whether the row count changed.
        val previousExtraRow = hasExtraRow()
        this.networkState = newNetworkState
        val newExtraRow = hasExtraRow()
        if (previousExtraRow != newExtraRow) {
            if (previousExtraRow) {
                // super.getItemCount() is the channel count only, which is the position the extra
                // row had or will have. With 20 channels, row 20 is removed or inserted.
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (newExtraRow && previousState != newNetworkState) {
            // The row stays but the state differs, for example LOADING to FAILED, so only that
            // last row is rebound.
            notifyItemChanged(itemCount - 1)
        }
    }

    fun isLastPosition(position: Int): Boolean {
        // itemCount includes the extra row, so while a state row is shown this matches that row,
        // not the last channel.
        return position == itemCount - 1
    }


    inner class ChannelViewHolder(val binding: AdapterPodcastChannelBinding) :
            RecyclerView.ViewHolder(binding.root) {
        fun bind(channel: Channel) {
            binding.imageViewPodcastChannel.load(channel.picMedium, R.drawable.off_line_podcast, 405, 405)
            binding.name.text = channel.name
            binding.updateFrequency.text = channel.updateFrequency
            itemView.setOnClickListener {
                clickListener.onClickChannel(channel)
            }
        }
    }

    inner class NetworkStateItemViewHolder(val binding: NetworkStateItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun bind(networkStates: NetworkStates?) {
            binding.apply {
                // The progress bar is gone for Status.FAILED and for null, and visible for every
                // other status.
                progressBar.visibility = toVisibility(networkStates != null && networkStates.status != Status.FAILED)
            }

            itemView.setOnClickListener {
                // Any tap on the state row calls retryCallback, whatever the state.
                retryCallback()
            }
        }

        fun toVisibility(constraint: Boolean): Int {
            return if (constraint) View.VISIBLE else View.GONE
        }

    }

    companion object {
        private val ITEM_COMPARATOR = object : DiffUtil.ItemCallback<Channel>() {
            override fun areContentsTheSame(oldItem: Channel, newItem: Channel): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: Channel, newItem: Channel): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

}
