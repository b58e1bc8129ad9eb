/*
 * Lists followed artists with picture and name, and passes a tapped row's FollowedArtist to the
 * click callback given at construction. The callback travels from the adapter into each
 * ItemViewHolder. setData replaces the list and redraws every row.
 */
package tw.net.galtedor.v10.my.collected.artist

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.RecyclerFollowedArtistBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.profile.domain.model.FollowedArtist
import unnamed.ListUtils

class FollowedArtistAdapter(val itemClickListener: (FollowedArtist) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val artistList = ArrayList<FollowedArtist>()

    class ItemViewHolder(
        val binding: RecyclerFollowedArtistBinding,
        val itemClickListener: (FollowedArtist) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(artist: FollowedArtist) {
            binding.imageViewArtist.load(artist.picture, R.drawable.artist_noimg)
            binding.artistName.text = artist.name

            // The listener is set again on each bind, so a recycled row reports the artist it now
            // shows.
            itemView.setOnClickListener {
                itemClickListener(artist)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RecyclerFollowedArtistBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding, itemClickListener)
    }

    override fun getItemCount(): Int {
        return artistList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<FollowedArtist>?) {
        // A null list keeps the current rows, but notifyDataSetChanged still runs.
        list?.let {
            artistList.clear()
            ListUtils.addAll(artistList, it)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The adapter is typed to the base ViewHolder, so this check narrows the type before
        // binding.
        if (holder is ItemViewHolder) {
            val artist = artistList[position]
            holder.bind(artist)
        }
    }
}
