/*
 * Shows recommended artists under a single header row, each with a picture, a name and a follow
 * button. Position 0 is the header, and positions 1 onward map to artistList one step back;
 * getItemViewType, onCreateViewHolder and onBindViewHolder all rely on that split. A button tap
 * passes its artist to changeFollowStatus. The adapter does not change isFollow itself, so the
 * button only redraws on a later bind, such as after setData.
 */
package tw.net.galtedor.v10.my.collected.artist

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.RecyclerRecommendedArtistBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.profile.domain.model.RecommendedArtist

class RecommendedArtistAdapter(val changeFollowStatus: (RecommendedArtist) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val HEADER = 0
        const val ITEM = 1
    }

    private val artistList = ArrayList<RecommendedArtist>()

    class HeaderViewHolder(view: View): RecyclerView.ViewHolder(view)

    class ItemViewHolder(
        val binding: RecyclerRecommendedArtistBinding,
        private val changeFollowStatus: (RecommendedArtist) -> Unit
    ): RecyclerView.ViewHolder(binding.root) {

        fun bind(artist: RecommendedArtist) {
            binding.imageViewArtistThumb.load(artist.picture, R.drawable.artist_noimg)
            binding.artistName.text = artist.name
            val context = itemView.context
            // isFollow picks the button's text, text colour and background: the collected style
            // when followed, the collect style otherwise.
            if (artist.isFollow) {
                binding.button.text = context.getString(R.string.collected)
                binding.button.setTextColor(ContextCompat.getColorStateList(context, R.color.peach_red))
                binding.button.setBackgroundResource(R.drawable.navigation_btn_bg_selected)
            } else {
                binding.button.text = context.getString(R.string.collect)
                binding.button.setTextColor(ContextCompat.getColorStateList(context, R.color.navigation_drawer_text_selector))
                binding.button.setBackgroundResource(R.drawable.navigation_btn_bg_selector)
            }

            // The artist travels on the button's tag and is read back at click time; a tag that is
            // not a RecommendedArtist is ignored.
            binding.button.tag = artist
            binding.button.setOnClickListener {
                (it.tag as? RecommendedArtist)?.let {
                    changeFollowStatus(it)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Compares the position with HEADER, which is 0, so only the first row is a header.
        return when (position) {
            HEADER -> HEADER
            else -> ITEM
        }
    }

    // One extra row for the header when there is data
    override fun getItemCount(): Int {
        // For example, 3 artists give 4 rows, while an empty list gives 0 and hides the header as
        // well.
        return if (artistList.size > 0) artistList.size + 1 else 0
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(artistList: List<RecommendedArtist>?) {
        artistList?.let {
            this.artistList.clear()
            this.artistList.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            HEADER -> {
                val v = inflater.inflate(R.layout.header_recommended_artist, parent, false)
                HeaderViewHolder(v)
            }
            else -> {
                val binding = RecyclerRecommendedArtistBinding.inflate(inflater, parent, false)
                ItemViewHolder(binding, changeFollowStatus)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            // The header layout has no data to bind.
            HEADER -> return
            else -> {
                if (holder is ItemViewHolder) {
                    // Subtracts one to skip the header; e.g. position 1 binds artistList[0] and
                    // position 3 binds artistList[2].
                    val artist = artistList[position - 1]
                    holder.bind(artist)
                }
            }
        }
    }
}
