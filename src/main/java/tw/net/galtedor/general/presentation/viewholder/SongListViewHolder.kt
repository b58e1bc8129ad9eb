/*
 * Binds one Song to a song-list row. Tapping the row asks the listener to play the song, and
 * tapping the cover asks it to open the album page. The more button navigates to the song-list
 * dialog with the song as its argument. Every listener is set again on each bind, so a recycled
 * row always acts on its current song.
 */
package tw.net.galtedor.general.presentation.viewholder

import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.NavGraphDirections
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ItemSongListBinding
import tw.net.galtedor.general.presentation.uistate.Song
import tw.net.galtedor.imageloader.load

class SongListViewHolder(private val binding: ItemSongListBinding) : RecyclerView.ViewHolder(binding.root) {
    interface OnClickListener {
        fun play(song: Song)
        fun navigateToAlbumPage(id: String)
    }

    fun bind(song: Song, onClickListener: OnClickListener) {
        binding.root.apply {
            setOnClickListener {
                onClickListener.play(song)
            }
            // Both branches set a background, so a recycled row never keeps the highlight of a
            // song that was playing before.
            if (song.isPlaying) {
                setBackgroundColor(ContextCompat.getColor(this.context, R.color.peach_red_FFF1F0))
            } else {
                setBackgroundResource(R.drawable.song_list_item_selected_pink)
            }
        }
        binding.cover.apply {
            load(song.albumPicL, R.drawable.off_line_album)
            // When albumId is null, the listener gets an empty string.
            setOnClickListener { onClickListener.navigateToAlbumPage(song.albumId ?: "") }
        }
        binding.title.text = song.songName
        binding.artistName.text = song.singerName ?: ""
        binding.time.text = song.playtime
        binding.moreBtn.setOnClickListener {
            it.findNavController().navigate(NavGraphDirections.startSongListDialog(song))
        }
    }
}
