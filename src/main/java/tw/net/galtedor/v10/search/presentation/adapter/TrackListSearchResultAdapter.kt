/*
 * Shows playlist search results in a RecyclerView, and each row has a cover, a name, an official
 * marker and up to three song titles. setData swaps in a new list and redraws every row.
 * TrackListViewHolder.bind fills one row and sends taps to ItemClickListener. The play button and
 * the rest of the row report through two separate callbacks.
 */
package tw.net.galtedor.v10.search.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultTrackListItemBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.search.domain.model.TrackList

class TrackListSearchResultAdapter(
        private val clickListener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        val TAG: String = TrackListSearchResultAdapter::class.java.simpleName
    }

    /**
     * Stays uninitialized until setData runs, and getItemCount returns 0 until then so the list
     * draws empty.
     */
    private lateinit var data: ArrayList<TrackList>

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? TrackListViewHolder)?.bind(data[position], clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TrackListViewHolder(
                AdapterSearchResultTrackListItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                )
        )
    }

    /**
     * Stores the caller's list itself and redraws every row, with no diffing against the previous
     * list.
     */
    fun setData(data: ArrayList<TrackList>) {
        L.i(TAG, "")

        this.data = data

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int =
            if (::data.isInitialized) {
                data.size
            } else {
                0
            }

    class TrackListViewHolder(
            private val binding: AdapterSearchResultTrackListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs on recycled rows too, so every view it touches is set on both sides of each branch.
         */
        fun bind(trackList: TrackList, clickListener: ItemClickListener) {
            binding.imageViewTrackList.load(trackList.cover, R.drawable.off_line_album)

            // An official list shows the overlay and a transparent play button background, and any
            // other list hides the overlay and uses a grey background.
            if (trackList.isOfficial) {
                binding.imageViewOfficialOverlay.visibility = View.VISIBLE
                binding.imageButtonPlay.setBackgroundColor(
                        ContextCompat.getColor(itemView.context, R.color.transparent)
                )
            } else {
                binding.imageViewOfficialOverlay.visibility = View.GONE
                binding.imageButtonPlay.setBackgroundColor(
                        ContextCompat.getColor(itemView.context, R.color.transparent_grey_3)
                )
            }

            binding.textViewTrackListName.text = trackList.name

            // Only the first three songs are shown
            binding.textViewSongOne.text = ""
            binding.textViewSongTwo.text = ""
            binding.textViewSongThree.text = ""
            // The three lines are blanked first so that a recycled row does not keep titles from
            // an earlier, longer list. For example, a list with one song fills only the first line
            // and leaves the other two empty. Indices of 3 and above match no branch and are
            // ignored.
            trackList.songs.forEachIndexed { i, it ->
                when (i) {
                    0 -> {
                        binding.textViewSongOne.text = it
                    }
                    1 -> {
                        binding.textViewSongTwo.text = it
                    }
                    2 -> {
                        binding.textViewSongThree.text = it
                    }
                }
            }

            // The button has its own listener, so a tap on it calls onTrackListPlayClick and not
            // the row's onTrackListClick.
            binding.imageButtonPlay.setOnClickListener {
                clickListener.onTrackListPlayClick(trackList)
            }

            itemView.setOnClickListener {
                clickListener.onTrackListClick(trackList)
            }
        }
    }

    /**
     * Callbacks the host implements. Both receive the bound TrackList.
     */
    interface ItemClickListener {
        fun onTrackListClick(trackList: TrackList)
        fun onTrackListPlayClick(trackList: TrackList)
    }
}
