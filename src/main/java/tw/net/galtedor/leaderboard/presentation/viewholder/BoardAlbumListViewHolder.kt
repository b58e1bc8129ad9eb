/*
 * Binds one album row of a ranking list. It casts the generic item and callback to the album
 * types, fills in the cover, names and rank, and routes each click back to the callback. The
 * callback's expandPosition is shared by all rows. Each row compares that value with its own
 * layoutPosition to decide whether its quick menu is open, and the menu clicks write the value
 * back.
 */
package tw.net.galtedor.leaderboard.presentation.viewholder

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMusicItemBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.leaderboard.domain.model.AlbumItem
import tw.net.galtedor.leaderboard.domain.model.BoardItem
import tw.net.galtedor.v10.utils.QuickMenuUtil

class BoardAlbumListViewHolder constructor(
    binding: RecyclerMusicItemBinding
) : BoardListItemViewHolder(binding) {

    interface Callback : BoardListItemViewHolder.Callback {
        fun onClickAddToList(id: String)
        fun onClickAlbum(id: String)
        fun onClickDownload(id: String)
    }

    override fun bind(item: BoardItem, callback: BoardListItemViewHolder.Callback) {
        // Both casts throw ClassCastException if this holder is paired with a non-album item or
        // with a callback that lacks the album methods.
        item as AlbumItem
        callback as Callback

        binding.itemInfoLayout.setOnClickListener { callback.onClickAlbum(item.albumId) }
        binding.itemCoverImage.apply {
            load(
                uri = item.thumbnail,
                defaultDrawable = R.drawable.off_line_album
            )
            setOnClickListener { callback.onClickThumbnail(item.albumId) }
        }
        binding.itemName.text = item.albumName
        binding.singerName.text = item.singerName

        // Only the row whose position equals the stored expandPosition shows its quick menu. Every
        // other row is set to GONE, which also clears a menu left open on a recycled view.
        val expandPosition = callback.expandPosition
        binding.quickMenuLayout.visibility =
            if (layoutPosition == expandPosition) View.VISIBLE else View.GONE
        binding.quickMenuBtn.visibility = View.VISIBLE
        binding.quickMenuBtn.setOnClickListener {
            // layoutPosition is read inside the listener at click time, so it gives the row's
            // position at the moment of the click.
            callback.onClickQuickMenu(layoutPosition)
            callback.expandPosition = layoutPosition
        }

        QuickMenuUtil.isHideSingerInfo(
            itemView.context.applicationContext,
            item.singerId,
            binding.quickMenu.singerInfoLayout,
            false
        )
        binding.quickMenu.singerInfoLayout.setOnClickListener {
            callback.onClickArtist(item.singerId)
        }
        binding.quickMenu.addToMusicListLayout.setOnClickListener {
            callback.onClickAddToList(item.albumId)
            callback.expandPosition = layoutPosition
        }
        binding.quickMenu.downloadActionLayout.setOnClickListener {
            callback.onClickDownload(item.albumId)
            callback.expandPosition = layoutPosition
        }
        binding.quickMenu.downloadActionView.apply {
            setText(R.string.download_song)
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_download, 0, 0, 0)
        }

        // The rank text comes from layoutPosition, not from item.rank. Any position up to 3 is
        // red, so 3 is red and 4 is grey.
        binding.rank.text = layoutPosition.toString()
        binding.rank.setTextColor(
            if (layoutPosition <= 3) Color.RED
            else ContextCompat.getColor(itemView.context, R.color.ol_grey_9B)
        )
        setRank(item.rank)
        binding.lossLessHint.visibility = View.GONE
    }
}
