/*
 * Shows a user's shared music lists in a RecyclerView, with an extra header row first when the
 * adapter is built for the viewer's own profile. setData replaces the backing list and redraws
 * everything. getItemCount, getItemViewType and onBindViewHolder all treat position 0 as the
 * header when isMyProfile is true, so list rows are shifted down by one. Tapping the header calls
 * editMusicList, and tapping a row passes that row's list to showMusicListDetail.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.RecyclerSharedMusicListBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.my.shared.domain.SharedMusicList

class SharedMusicListAdapter(private val isMyProfile: Boolean,
                             private val editMusicList: () -> Unit,
                             private val showMusicListDetail: (SharedMusicList) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing store owned by the adapter, changed only through setData.
     */
    private val musicLists = arrayListOf<SharedMusicList>()

    override fun getItemCount(): Int {
        // On the user's own profile a header row precedes the lists, shown only when there are lists
        if (isMyProfile) {
            return if (musicLists.isNotEmpty()) {
                // Example: three lists give four rows, with the header at 0 and the lists at 1 to
                // 3.
                musicLists.size.plus(1)
            } else
                0
        }

        return musicLists.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType comes from getItemViewType, so a header holder is only created for position 0
        // on the own profile.
        return if (viewType == HEADER) {
            HeaderViewHolder(inflater.inflate(R.layout.header_shared_music_list, parent, false), editMusicList)
        } else {
            ItemViewHolder(RecyclerSharedMusicListBinding.inflate(inflater, parent, false), showMusicListDetail)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == HEADER) {
            (holder as? HeaderViewHolder)?.bind()
        } else {
            (holder as? ItemViewHolder)?.let {
                if (isMyProfile) {
                    // Undo the header offset so that row 1 shows musicLists[0]; without the minus
                    // one, the last row would index past the end.
                    it.bind(musicLists[position.minus(1)])
                } else
                    it.bind(musicLists[position])
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<SharedMusicList>?) {
        // A null argument keeps the current lists but still triggers a redraw.
        data?.let {
            musicLists.clear()
            musicLists.addAll(it)
        }

        notifyDataSetChanged()
    }

    /**
     * Only the own profile reserves position 0; every other position is an ITEM row.
     */
    override fun getItemViewType(position: Int): Int {
        if (isMyProfile && position == 0) {
            return HEADER
        }

        return ITEM
    }

    class HeaderViewHolder(view: View, val editMusicList: () -> Unit) : RecyclerView.ViewHolder(view) {

        fun bind() {
            // The whole header view is clickable, and its listener is replaced on each bind.
            itemView.setOnClickListener {
                onEditClick(it)
            }
        }

        private fun onEditClick(view: View) {
            editMusicList.invoke()
        }
    }

    class ItemViewHolder(val binding: RecyclerSharedMusicListBinding, private val showMusicListDetail: (SharedMusicList) -> Unit)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(musicList: SharedMusicList) {
            binding.imageViewTrackList.load(musicList.picture, R.drawable.off_line_album)
            binding.name.text = musicList.name

            // The listener is reset on every bind, so a recycled holder reports the list it shows
            // now rather than an earlier one.
            itemView.setOnClickListener {
                onItemClick(musicList, it)
            }
        }

        private fun onItemClick(musicList: SharedMusicList, view: View) {
            showMusicListDetail.invoke(musicList)
        }
    }

    companion object {
        const val HEADER = 0
        const val ITEM = 1
    }
}
