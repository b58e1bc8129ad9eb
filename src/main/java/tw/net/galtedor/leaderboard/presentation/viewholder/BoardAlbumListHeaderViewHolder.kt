/*
 * Album board header: it always makes the cover and shuffle areas visible, then lets the shared
 * base bind set the images, the share button and the shuffle click.
 */
package tw.net.galtedor.leaderboard.presentation.viewholder

import android.view.View
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMusicHeaderBinding
import tw.net.galtedor.leaderboard.domain.model.BoardHeader

class BoardAlbumListHeaderViewHolder constructor(
    binding: RecyclerMusicHeaderBinding
) : BoardListHeaderViewHolder(binding) {

    override fun bind(header: BoardHeader, callback: Callback) {
        binding.coverLayout.visibility = View.VISIBLE
        binding.shuffleLayout.visibility = View.VISIBLE
        super.bind(header, callback)
    }
}
