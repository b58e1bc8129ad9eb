/*
 * Song board header. It casts the header to SongHeader and hides the cover, shuffle and duration
 * sections unless the edit mode is NORMAL. It then formats the song count and total time and runs
 * the shared base binding.
 */
package tw.net.galtedor.leaderboard.presentation.viewholder

import android.view.View
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMusicHeaderBinding
import tw.net.galtedor.leaderboard.domain.model.BoardHeader
import tw.net.galtedor.leaderboard.domain.model.SongHeader
import tw.net.galtedor.v10.view.component.EditLayout

class BoardSongListHeaderViewHolder constructor(
    binding: RecyclerMusicHeaderBinding
) : BoardListHeaderViewHolder(binding) {

    override fun bind(header: BoardHeader, callback: Callback) {
        // Any other BoardHeader type throws ClassCastException here.
        header as SongHeader

        // Any mode other than NORMAL sets all three sections to GONE.
        val visible = if (header.mode == EditLayout.Mode.NORMAL) View.VISIBLE else View.GONE
        binding.apply {
            coverLayout.visibility = visible
            shuffleLayout.visibility = visible
            musicCountWithTime.visibility = visible
        }
        // The count is converted to a string before formatting, while the hour, minute and second
        // fields are passed through as they are.
        binding.musicCountWithTime.text = itemView.context.getString(
            R.string.board_song_list_length,
            header.size.toString(),
            header.hour,
            header.min,
            header.sec
        )
        super.bind(header, callback)
    }
}
