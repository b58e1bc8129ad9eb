/*
 * Shows a list of TrackList items in a RecyclerView, each row with a cover, a name, up to three
 * song titles and a play button. setData replaces the whole list and redraws every row.
 * onCreateViewHolder inflates one row layout, and onBindViewHolder fills it through
 * TrackListViewHolder.bind. Taps on a row or its play button pass the bound TrackList to the
 * listener given at construction.
 */
package tw.net.galtedor.article.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultTrackListItemBinding
import tw.net.galtedor.article.domain.model.TrackList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load

class TrackListAdapter(
    val clickListener: TrackListClickListener,
    private var dataSet: List<TrackList> = listOf(),
) : RecyclerView.Adapter<TrackListAdapter.TrackListViewHolder>() {

    fun setData(data: List<TrackList>) {
        L.p()
        dataSet = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TrackListViewHolder, position: Int) {
        holder.bind(dataSet[position], clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackListViewHolder {
        return TrackListViewHolder(AdapterSearchResultTrackListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ))
    }

    override fun getItemCount(): Int = dataSet.size

    class TrackListViewHolder(val binding: AdapterSearchResultTrackListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(trackList: TrackList, clickListener: TrackListClickListener) {
            binding.imageViewTrackList.load(trackList.cover, R.drawable.off_line_album)
            binding.imageButtonPlay.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.transparent_grey_3))
            binding.textViewTrackListName.text = trackList.name
            // Only the first three songs are shown
            binding.textViewSongOne.text = ""
            binding.textViewSongTwo.text = ""
            binding.textViewSongThree.text = ""
            // Only indexes 0 to 2 match, so a five-song list fills all three lines and drops the
            // last two.
            trackList.songs.forEachIndexed { index, s ->
                when (index) {
                    0 -> binding.textViewSongOne.text = s
                    1 -> binding.textViewSongTwo.text = s
                    2 -> binding.textViewSongThree.text = s
                }
            }
            // Listeners are set on every bind so the lambdas capture the TrackList shown now, not
            // one from an earlier position.
            binding.imageButtonPlay.setOnClickListener{
                clickListener.onTrackListPlayClick(trackList)
            }
            itemView.setOnClickListener {
                clickListener.onTrackListClick(trackList)
            }
        }
    }

    /**
     * Every position returns the same layout id, so all rows share one view type, and
     * onCreateViewHolder does not read viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.adapter_search_result_track_list_item
    }

    interface TrackListClickListener {
        fun onTrackListClick(trackList: TrackList)
        fun onTrackListPlayClick(trackList: TrackList)
    }
}
