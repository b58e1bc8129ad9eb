/*
 * Shows a song list in a RecyclerView as one row per song plus a single footer row with the song
 * count, and forwards taps to the three listener interfaces passed to the constructor. Rows change
 * with the adapter's mode: NORMAL shows download status, an album-thumbnail link and an expandable
 * shortcut menu, while EDIT shows a checkbox that writes straight into each SongItem's isSelected.
 * The song list, current song id, mode and expanded position are private, and each change to them
 * is followed by notifyDataSetChanged so every visible row rebinds. During bind each clickable
 * view gets the data its listener needs in its tag, which lets one listener instance serve every
 * row.
 */
package tw.net.galtedor.v10.my.music.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FooterMySongCounterBinding
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMyMusicSongWithShortcutMenuBinding
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.view.component.EditLayout
import unnamed.ListUtils

/**
 * The context is used for the analytics call, the singer-id string array and the footer's
 * formatted count text.
 */
class SongAdapter(
    val context: Context,
    private val shortcutItemClickListener: ShortcutItemClickListener,
    private val songClickListener: SongClickListener,
    private val albumClickListener: AlbumClickListener
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * The footer always sits one position past the last song, so position alone decides the view
     * type.
     */
    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_FOOTER = 1
    }

    interface ShortcutItemClickListener {
        fun onViewSinger(singerId: String)
        fun onAddToMusicList(song: SongItem)
        fun onDownload(song: SongItem)
        fun onDeleteDownload(song: SongItem)
    }

    interface SongClickListener {
        fun playSongs(list: ArrayList<SongItem>, startIndex: Int)
    }

    interface AlbumClickListener {
        fun showInfo(albumId: String)
    }

    /**
     * The adapter owns this list: setData copies entries into it, and getSongList hands out a
     * copy.
     */
    private val songList: ArrayList<SongItem> = ArrayList()

    /**
     * An empty id means no row is highlighted, because bind checks isNotEmpty before comparing.
     */
    private var currentSongId: String = ""
    private var mode: EditLayout.Mode = EditLayout.Mode.NORMAL
    /**
     * -1 means no shortcut menu is open; holding a single position keeps at most one row expanded.
     */
    private var expandedPosition = -1

    override fun getItemViewType(position: Int): Int =
        if (isFooterPosition(position)) VIEW_TYPE_FOOTER else VIEW_TYPE_ITEM

    /**
     * An empty list gives 0 items and no footer; three songs give 4 items, with songs at positions
     * 0 to 2 and the footer at 3.
     */
    override fun getItemCount(): Int =
        if (songList.isEmpty()) 0 else 1 + songList.size

    /**
     * The tag holds the row's binding, set in bind. In EDIT mode toggling the checkbox fires
     * checkedChangeListener. Otherwise the row position comes from shortcutMenuBtn's tag, which is
     * written only by a NORMAL-mode bind.
     */
    private val songInfoClickListener: View.OnClickListener = View.OnClickListener { view ->
        val binding =
            view.tag as RecyclerMyMusicSongWithShortcutMenuBinding
        if (EditLayout.Mode.EDIT == mode) {
            binding.checkbox.toggle()
        } else {
            val position = binding.shortcutMenuBtn.tag as Int
            // The adapter's own list is passed, not a copy, together with the tapped index as the
            // start.
            songClickListener.playSongs(songList, position)
        }
    }

    /**
     * The tag holds the albumId set in bind; taps in EDIT mode are ignored.
     */
    private val albumThumbClickListener: View.OnClickListener = View.OnClickListener { view ->
        if (EditLayout.Mode.NORMAL == mode) {
            val albumId = view.tag as String
            albumClickListener.showInfo(albumId)
        }
    }

    /**
     * Tapping the open row collapses it, and tapping another row moves the expansion. With 2
     * expanded, tapping 5 sets 5, and tapping 5 again sets -1. A full rebind is needed so the
     * previously open row also collapses.
     */
    private val shortcutMenuBtnClickListener: View.OnClickListener = View.OnClickListener { view ->
        val tag = view.tag as Int
        expandedPosition = if (expandedPosition == tag) -1 // collapse the view
        else tag // expand new view
        notifyDataSetChanged()
    }

    private val singerInfoClickListener: View.OnClickListener = View.OnClickListener { view ->
        val singerId = view.tag as String
        shortcutItemClickListener.onViewSinger(singerId)
    }

    private val addToMusicListClickListener: View.OnClickListener = View.OnClickListener { view ->
        val song = view.tag as SongItem
        shortcutItemClickListener.onAddToMusicList(song)
    }

    /**
     * A fixed analytics event is logged before the song from the tag is forwarded.
     */
    private val downloadClickListener: View.OnClickListener = View.OnClickListener {
        FATracker.logEvent(
            context,
            "下載_歌曲_從下拉快捷列"
        )
        val song = it.tag as SongItem
        shortcutItemClickListener.onDownload(song)
    }

    private val deleteDownloadClickListener: View.OnClickListener = View.OnClickListener {
        val song = it.tag as SongItem
        shortcutItemClickListener.onDeleteDownload(song)
    }

    /**
     * Public, and writes the flag straight into the SongItem without a rebind; getSelectedSongList
     * later reads these flags.
     */
    val checkedChangeListener: CompoundButton.OnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            val song = buttonView.tag as SongItem
            song.isSelected = isChecked
        }

    /**
     * Returns a copy, so callers cannot change the adapter's backing list.
     */
    fun getSongList(): List<SongItem> = ArrayList(songList)

    fun resetExpandPosition() {
        expandedPosition = -1
        notifyDataSetChanged()
    }

    /**
     * Builds a new list on each call, keeping the order of songList.
     */
    fun getSelectedSongList(): MutableList<SongItem> = ArrayList<SongItem>().apply {
        songList.forEach {
            if (it.isSelected) add(it)
        }
    }

    fun setCurrentSongId(id: String) {
        currentSongId = id
        notifyDataSetChanged()
    }

    /**
     * A null argument is ignored and the current rows stay. A non-null list replaces the contents
     * entirely.
     */
    fun setData(songList: List<SongItem>?) {
        if (songList != null) {
            this.songList.clear()
            ListUtils.addAll(this.songList, songList)
            notifyDataSetChanged()
        }
    }

    fun setMode(mode: EditLayout.Mode) {
        this.mode = mode
        notifyDataSetChanged()
    }

    /**
     * With 3 songs only position 3 is the footer; an empty list never has one.
     */
    private fun isFooterPosition(position: Int): Boolean =
        songList.isNotEmpty() && position == songList.size

    inner class SongViewHolder(val binding: RecyclerMyMusicSongWithShortcutMenuBinding) :
        ViewHolder(binding.root) {
        /**
         * Each view property is set in both branches of every condition, because a recycled holder
         * still carries whatever the previous song left on it.
         */
        fun bind(song: SongItem, position: Int) {
            // Highlights the row whose id matches the current song; an empty current id matches
            // nothing.
            if (currentSongId.isNotEmpty() && currentSongId == song.songId) {
                binding.songInfoLayout.setBackgroundResource(R.drawable.song_item_list_selected_orange)
            } else {
                binding.songInfoLayout.setBackgroundResource(R.drawable.song_content_list_background_selector_orange)
            }
            binding.songInfoLayout.tag = binding
            binding.songInfoLayout.setOnClickListener(songInfoClickListener)

            binding.imageViewAlbumThumb.load(
                song.thumbAlbumCoverPicPath,
                R.drawable.off_line_album
            )
            binding.imageViewAlbumThumb.tag = song.albumId
            binding.imageViewAlbumThumb.setOnClickListener(albumThumbClickListener)

            binding.songName.text = song.songName
            binding.singerName.text = song.singerName

            val auth = song.auth
            // Songs with auth 7 or 8 get disabled name and singer text; any other value re-enables
            // it.
            if (7 == auth || 8 == auth) {
                binding.songName.isEnabled = false
                binding.singerName.isEnabled = false
            } else {
                binding.songName.isEnabled = true
                binding.singerName.isEnabled = true
            }

            if (EditLayout.Mode.NORMAL == mode) {
                val downloadStatus = song.downloadStatus
                binding.downloadStatus.visibility = View.VISIBLE
                // A null status or one not listed below clears both the text and the background,
                // and resource 0 means no background.
                if (downloadStatus != null) {
                    when (downloadStatus) {
                        "TO_BE_DOWNLOAD" -> {
                            binding.downloadStatus.setText(R.string.toBeDownload)
                            binding.downloadStatus.setBackgroundResource(R.drawable.song_status_background)
                        }

                        "DOWNLOADING" -> {
                            binding.downloadStatus.setText(R.string.downloading)
                            binding.downloadStatus.setBackgroundResource(R.drawable.song_status_background)
                        }

                        "DOWNLOAD_PAUSE" -> {
                            binding.downloadStatus.setText(R.string.downloadPause)
                            binding.downloadStatus.setBackgroundResource(R.drawable.song_status_background)
                        }

                        "DOWNLOADED" -> {
                            binding.downloadStatus.setText(R.string.downloaded)
                            binding.downloadStatus.setBackgroundResource(R.drawable.song_status_background)
                        }

                        "DOWNLOAD_FAILED" -> {
                            binding.downloadStatus.setText(R.string.downloadFail)
                            binding.downloadStatus.setBackgroundResource(R.drawable.song_status_background)
                        }

                        else -> {
                            binding.downloadStatus.text = ""
                            binding.downloadStatus.setBackgroundResource(0)
                        }
                    }
                } else {
                    binding.downloadStatus.text = ""
                    binding.downloadStatus.setBackgroundResource(0)
                }

                binding.checkbox.visibility = View.GONE
                binding.shortcutMenuBtn.visibility = View.VISIBLE
                // This position tag is read both by the menu-button listener and by
                // songInfoClickListener.
                binding.shortcutMenuBtn.tag = position
                binding.shortcutMenuBtn.setOnClickListener(shortcutMenuBtnClickListener)
                if (position == expandedPosition) {
                    binding.shortcutMenuLayout.visibility = View.VISIBLE
                } else {
                    binding.shortcutMenuLayout.visibility = View.GONE
                }

                // 查看歌手
                // 黑名單歌手id
                val singerId = song.singerId
                // Singers whose id appears in this resource array get no singer link. Empty
                // entries never match, even when singerId is empty.
                val numerousArtistsId =
                    context.resources.getStringArray(R.array.numerousArtistsId)
                val isNumerousArtist = numerousArtistsId.any {
                    !it.isNullOrEmpty() && it == singerId
                }

                if (isNumerousArtist) {
                    binding.singerInfoLayout.visibility = View.GONE
                } else {
                    binding.singerInfoLayout.visibility = View.VISIBLE
                    binding.singerInfoLayout.tag = singerId
                    binding.singerInfoLayout.setOnClickListener(singerInfoClickListener)
                }

                // 加入樂曲清單
                binding.addToMusicListLayout.tag = song
                binding.addToMusicListLayout.setOnClickListener(addToMusicListClickListener)

                binding.downloadActionLayout.tag = song
                // Both the listener and the label swap with the status, so a downloaded song
                // offers removal and any other status offers download.
                if ("DOWNLOADED" == downloadStatus) {
                    // 刪除
                    binding.downloadActionLayout.setOnClickListener(deleteDownloadClickListener)
                    // 刪除已下載
                    binding.downloadActionView.setText(R.string.removeDownload)
                    binding.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.song_del,
                        0,
                        0,
                        0
                    )
                } else {
                    // 下載
                    binding.downloadActionLayout.setOnClickListener(downloadClickListener)
                    // 下載歌曲
                    binding.downloadActionView.setText(R.string.download_song)
                    binding.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.song_download,
                        0,
                        0,
                        0
                    )
                }
            } else {
                // EDIT mode hides the status and the menu button and always collapses the shortcut
                // menu, whatever expandedPosition holds.
                binding.downloadStatus.visibility = View.GONE
                binding.shortcutMenuBtn.visibility = View.GONE
                binding.checkbox.visibility = View.VISIBLE
                // The tag is set before the listener and the isChecked assignment. Assigning
                // isChecked can fire the listener left from an earlier bind, and with the old tag
                // it would overwrite the previous song's isSelected.
                binding.checkbox.tag = song
                binding.checkbox.setOnCheckedChangeListener(checkedChangeListener)
                // The listener is already attached, so this assignment may fire it, writing the
                // song's own value back.
                binding.checkbox.isChecked = song.isSelected
                binding.shortcutMenuLayout.visibility = View.GONE
            }
        }
    }

    inner class FooterViewHolder(val binding: FooterMySongCounterBinding) :
        ViewHolder(binding.root) {
        fun bind(desc: String) {
            binding.counterView.text = desc
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The view type is recomputed from position, and the safe casts skip binding if the holder
        // is of the other type.
        when (getItemViewType(position)) {
            VIEW_TYPE_ITEM -> {
                (holder as? SongViewHolder)?.bind(songList[position], position)
            }

            VIEW_TYPE_FOOTER -> {
                // The footer text is the string resource formatted with the song count as a
                // string.
                val desc = context.getString(R.string.numberOfSong, songList.size.toString())
                (holder as? FooterViewHolder)?.bind(desc)
            }
        }
    }

    /**
     * Any view type other than VIEW_TYPE_ITEM produces a footer holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_ITEM) {
            val binding =
                RecyclerMyMusicSongWithShortcutMenuBinding.inflate(inflater, parent, false)
            SongViewHolder(binding)
        } else {
            val binding: FooterMySongCounterBinding =
                FooterMySongCounterBinding.inflate(inflater, parent, false)
            FooterViewHolder(binding)
        }
    }
}
