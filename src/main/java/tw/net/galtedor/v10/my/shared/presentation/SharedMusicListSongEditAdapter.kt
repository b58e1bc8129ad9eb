/*
 * Lets the user tick songs in a checkbox list and then drop the ticked ones. Selection lives on
 * each SharedMusicSong's isSelected flag, which the checkbox listener writes through the checkbox
 * tag. getSelectedSongList collects the flagged songs, and removeItems (both the function and the
 * property) deletes them from songList before notifying the adapter. The property also returns the
 * ids that are left.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.RecyclerSharedMusicEditItemBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.my.shared.domain.SharedMusicSong

/**
 * 從清單裡面選取多首歌
 * */
class SharedMusicListSongEditAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutated in place by setData and both removal paths; outside changes need a notify
     * call to show.
     */
    val songList = ArrayList<SharedMusicSong>()

    /**
     * A null argument keeps the current songs but still refreshes every row.
     */
    fun setData(data: List<SharedMusicSong>?) {
        if (data != null) {
            songList.clear()
            songList.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns a new list in songList order, holding the same song objects rather than copies.
     */
    fun getSelectedSongList(): ArrayList<SharedMusicSong> {
        val selectedSongList = ArrayList<SharedMusicSong>()
        if (songList.isNotEmpty()) {
            for (sharedMusicSong in songList) {
                if (sharedMusicSong.isSelected) {
                    selectedSongList.add(sharedMusicSong)
                }
            }
        }
        return selectedSongList
    }

    /**
     * Removes every element of songList that equals an entry in the argument, then redraws all
     * rows.
     */
    fun removeItems(selectedSongList: ArrayList<SharedMusicSong>) {
        // remove selected song
        songList.removeAll(selectedSongList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = RecyclerSharedMusicEditItemBinding.inflate(layoutInflater, parent, false)
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return songList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                val song: SharedMusicSong = songList[position]
                holder.bind(song)
            }
        }
    }

    // Drops the selected songs from the list and returns the remaining song ids, comma separated
    val removeItems: String?
        get() {
            // Each read removes the currently selected songs from songList and notifies the
            // adapter. Example: ids a, b, c with b selected yield "a,c". An empty list yields "".
            var removeSongIds = ""
            songList.removeAll(getSelectedSongList())
            notifyDataSetChanged()
            // Each id is appended with a trailing comma, and the last comma is trimmed on return.
            songList.forEach { song: SharedMusicSong -> removeSongIds = "$removeSongIds${song.songID}," }
            return removeSongIds.trimEnd(',')
        }

    class ItemViewHolder(private val binding: RecyclerSharedMusicEditItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Tapping anywhere on the row toggles the checkbox, which fires checkedChangeListener.
         */
        private val rootClickListener = View.OnClickListener { binding.checkbox.toggle() }
        /**
         * Created once per holder and reused across binds, so it reads the song from the tag at
         * call time instead of capturing it.
         */
        private val checkedChangeListener: (CompoundButton, Boolean) -> Unit = { buttonView, isChecked ->
            val tag = buttonView.tag as SharedMusicSong
            tag.isSelected = isChecked
        }

        fun bind(song: SharedMusicSong) {
            binding.imageViewAlbumThumb.load(song.cdPicSmall, R.drawable.off_line_album)
            binding.albumName.text = song.songName
            binding.singerName.text = song.singerName

            itemView.setOnClickListener(rootClickListener)
            binding.checkbox.setOnCheckedChangeListener(checkedChangeListener)
            // The tag must be set before isChecked. Setting isChecked may fire the listener, and
            // that write must land on this song, not on the song this recycled holder showed
            // before.
            binding.checkbox.tag = song
            binding.checkbox.isChecked = song.isSelected
        }
    }
}
