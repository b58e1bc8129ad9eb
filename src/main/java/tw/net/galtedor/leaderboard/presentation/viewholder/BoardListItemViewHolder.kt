/*
 * Base holder for ranking rows. Subclasses implement bind with their own item and callback types,
 * and they share setRank to put a trend icon under the rank text.
 */
package tw.net.galtedor.leaderboard.presentation.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMusicItemBinding
import tw.net.galtedor.leaderboard.domain.model.BoardItem

abstract class BoardListItemViewHolder constructor(
    val binding: RecyclerMusicItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    interface Callback {
        /**
         * This state lives on the callback, so every row bound with the same callback sees one
         * expanded position.
         */
        var expandPosition: Int
        fun onClickThumbnail(id: String)
        fun onClickArtist(id: String)
        fun onClickQuickMenu(position: Int)
    }

    abstract fun bind(item: BoardItem, callback: Callback)

    // Shows the rank trend icon below the rank number; 0 clears it.
    fun setRank(rank: String?) {
        // Null and any unlisted string map to 0, so a value such as "same" shows no icon.
        val imgResId: Int = when (rank) {
            "const" -> R.drawable.ic_keep_gray
            "up" -> R.drawable.ic_up_red
            "down" -> R.drawable.ic_down_green
            "new" -> R.drawable.icon_board_new
            else -> 0
        }
        binding.rank.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, imgResId)
    }
}
