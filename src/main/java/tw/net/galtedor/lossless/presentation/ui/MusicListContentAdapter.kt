/*
 * Shows music lists as RecyclerView rows, each with an image and a name. While binding, each row
 * stores its LosslessMusicList in the item view's tag. A single shared click listener reads the
 * tag back and hands the list to OnContentClickListener as type 4, along with this adapter's
 * frameName.
 */
package tw.net.galtedor.lossless.presentation.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterLosslessMusiclistContentBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.lossless.domain.model.LosslessMusicList

class MusicListContentAdapter(private val frameName: String, private val onClickListener: OnContentClickListener):
    RecyclerView.Adapter<MusicListContentAdapter.MusicListViewHolder>() {

    private val items: ArrayList<LosslessMusicList> = ArrayList()
    /**
     * One listener instance serves every row; the clicked item is found through the view tag
     * rather than the position, so a recycled view reports whichever list was bound to it last.
     */
    private val itemClickListener: View.OnClickListener = View.OnClickListener {
        val musicList = it.tag
        // Type 4 selects the music-list branch of onItemClick, which opens a
        // ThemeSongContentFragment for the list's id and name.
        this.onClickListener.onItemClick(4, musicList, this.frameName)
    }

    /**
     * A null list leaves the current rows untouched; an empty list clears them; otherwise the
     * contents are replaced entirely and every row is rebound.
     */
    internal fun setData(list: List<LosslessMusicList>?) {
        list?.let {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: MusicListViewHolder, position: Int) {
        val pic = items[position]
        holder.bind(pic)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicListViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AdapterLosslessMusiclistContentBinding.inflate(inflater, parent, false)
        return MusicListViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class MusicListViewHolder(val binding: AdapterLosslessMusiclistContentBinding):
        RecyclerView.ViewHolder(binding.root) {

        fun bind(musicList: LosslessMusicList) {
            // The drawable is the fallback image passed to load along with picPath.
            binding.imageViewTrackList.load(musicList.picPath, R.drawable.gracrnote_list_icon)
            binding.name.text = musicList.name

            itemView.tag = musicList
            itemView.setOnClickListener(itemClickListener)
        }

    }
}
