/*
 * Lists a board's albums under a header row, on top of BoardListAdapter, and supplies the diff
 * rules that decide how list updates animate. Header rows are built from
 * RecyclerMusicHeaderBinding and album rows from RecyclerMusicItemBinding. Each kind of row is
 * bound with its own callback, given when the adapter is created.
 */
package tw.net.galtedor.leaderboard.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMusicHeaderBinding
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMusicItemBinding
import tw.net.galtedor.leaderboard.domain.model.AlbumHeader
import tw.net.galtedor.leaderboard.domain.model.AlbumItem
import tw.net.galtedor.leaderboard.domain.model.BoardContent
import tw.net.galtedor.leaderboard.presentation.viewholder.BoardAlbumListHeaderViewHolder
import tw.net.galtedor.leaderboard.presentation.viewholder.BoardAlbumListViewHolder
import tw.net.galtedor.leaderboard.presentation.viewholder.BoardListHeaderViewHolder

class BoardAlbumListAdapter(
    private val headerCallback: BoardListHeaderViewHolder.Callback,
    private val callback: BoardAlbumListViewHolder.Callback,
) : BoardListAdapter(DiffCallback) {
    companion object DiffCallback : DiffUtil.ItemCallback<BoardContent>() {
        override fun areItemsTheSame(oldItem: BoardContent, newItem: BoardContent): Boolean {
            return when {
                // There is only one header slot, so any two headers count as the same item and a
                // changed header shows as an update in place; albums match by albumId.
                oldItem is AlbumHeader && newItem is AlbumHeader -> true
                oldItem is AlbumItem && newItem is AlbumItem -> oldItem.albumId == newItem.albumId
                else -> false
            }
        }

        /**
         * DiffUtil only checks contents for pairs that areItemsTheSame accepted, so mixed types
         * never reach the else branch here.
         */
        override fun areContentsTheSame(oldItem: BoardContent, newItem: BoardContent): Boolean {
            return when {
                oldItem is AlbumHeader && newItem is AlbumHeader -> oldItem == newItem
                oldItem is AlbumItem && newItem is AlbumItem -> oldItem == newItem
                else -> true
            }
        }
    }

    /**
     * Each holder casts its item to the matching model; a header holder given an album item, or
     * the reverse, would throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BoardAlbumListHeaderViewHolder -> holder.bind(getItem(position) as AlbumHeader, headerCallback)
            is BoardAlbumListViewHolder -> holder.bind(getItem(position) as AlbumItem, callback)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        // View type 0 builds the header holder; any other value builds an album row.
        return when (viewType) {
            0 -> BoardAlbumListHeaderViewHolder(
                RecyclerMusicHeaderBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )

            else -> BoardAlbumListViewHolder(
                RecyclerMusicItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
        }
    }
}
