/*
 * Song leaderboard adapter: the base class picks HEADER or ITEM for each entry, onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder casts the entry and hands it, with its
 * callback, to the holder. DiffCallback tells ListAdapter which rows persist between submitted
 * lists, so only changed rows are rebound.
 */
package tw.net.galtedor.leaderboard.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMusicHeaderBinding
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMusicItemBinding
import tw.net.galtedor.leaderboard.domain.model.BoardContent
import tw.net.galtedor.leaderboard.domain.model.SongHeader
import tw.net.galtedor.leaderboard.domain.model.SongItem
import tw.net.galtedor.leaderboard.presentation.viewholder.BoardListHeaderViewHolder
import tw.net.galtedor.leaderboard.presentation.viewholder.BoardSongListHeaderViewHolder
import tw.net.galtedor.leaderboard.presentation.viewholder.BoardSongListViewHolder

class BoardSongListAdapter(
    private val headerCallback: BoardListHeaderViewHolder.Callback,
    private val callback: BoardSongListViewHolder.Callback
    ) : BoardListAdapter(DiffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BoardSongListHeaderViewHolder -> {
                // The cast holds because this holder is only created for the HEADER view type; a
                // header entry that is not a SongHeader would throw ClassCastException.
                val header = getItem(position) as SongHeader
                holder.bind(header, headerCallback)
            }

            is BoardSongListViewHolder -> {
                val item = getItem(position) as SongItem
                holder.bind(item, callback)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than HEADER gets the song row holder.
        return if (viewType == HEADER) {
            BoardSongListHeaderViewHolder(
                RecyclerMusicHeaderBinding.inflate(inflater, parent, false)
            )
        } else {
            BoardSongListViewHolder(
                RecyclerMusicItemBinding.inflate(inflater, parent, false)
            )
        }
    }

    companion object DiffCallback : DiffUtil.ItemCallback<BoardContent>() {
        override fun areItemsTheSame(oldItem: BoardContent, newItem: BoardContent): Boolean {
            // Any two song headers count as the same row, so the header is updated in place rather
            // than removed and reinserted; songs match by songId.
            return if (oldItem is SongHeader && newItem is SongHeader) {
                true
            } else if (oldItem is SongItem && newItem is SongItem) {
                oldItem.songId == newItem.songId
            } else false
        }

        override fun areContentsTheSame(oldItem: BoardContent, newItem: BoardContent): Boolean {
            return if (oldItem is SongHeader && newItem is SongHeader) {
                // Once the items match, equals decides whether the row is rebound.
                oldItem == newItem
            } else if (oldItem is SongItem && newItem is SongItem) {
                oldItem == newItem
            } else true
        }
    }
}
