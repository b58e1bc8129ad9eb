/*
 * Base header for ranking lists. Subclasses set the visibility of their own sections and then call
 * bind, which loads the header image twice and wires the share and shuffle buttons to the
 * callback.
 */
package tw.net.galtedor.leaderboard.presentation.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMusicHeaderBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.leaderboard.domain.model.BoardHeader

abstract class BoardListHeaderViewHolder constructor(
    val binding: RecyclerMusicHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    interface Callback {
        fun shareLink()
        fun shufflePlay()
    }

    open fun bind(header: BoardHeader, callback: Callback) {
        binding.shareButton.setOnClickListener { callback.shareLink() }
        // One uri feeds both a blurred background and a 300 by 300 cover, and both use the same
        // no-image default drawable.
        binding.imageBackground.load(
            uri = header.uri,
            defaultDrawable = R.drawable.official_playlist_noimg,
            blur = true
        )
        binding.coverImage.load(
            uri = header.uri,
            defaultDrawable = R.drawable.official_playlist_noimg,
            width = 300,
            height = 300
        )
        binding.shufflePlay.setOnClickListener { callback.shufflePlay() }
    }
}
