/*
 * Shows an album in a RecyclerView as one header row followed by one row per song, so adapter
 * position p (p ≥ 1) shows songList[p - 1]. No rows appear until setData supplies the album,
 * because the item count is zero before that call. The adapter keeps the edit mode, the playing
 * track's metadata and a single expanded position, and each setter redraws the whole list. The two
 * ViewHolder classes then rebuild every row from those values. Clicks are not acted on here but
 * are passed to the ItemClickListener given at construction.
 */
package tw.net.galtedor.album.presentation.adapter

import android.support.v4.media.MediaMetadataCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterAlbumInfoHeaderItemBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterAlbumInfoSongItemBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.media.extensions.EMPTY_METADATA
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.`object`.AlbumItem
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.search.presentation.adapter.setAuth
import tw.net.galtedor.v10.search.presentation.adapter.setDownloadStatus
import tw.net.galtedor.v10.utils.QuickMenuUtil
import tw.net.galtedor.v10.view.component.EditLayout

class AlbumInfoAdapter(
    private val clickListener: ItemClickListener, internal var showDescription: Boolean = false,
    private var mode: EditLayout.Mode = EditLayout.Mode.NORMAL,
    private var nowPlaying: MediaMetadataCompat = EMPTY_METADATA
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        @JvmField
        val TAG: String = AlbumInfoAdapter::class.java.simpleName
    }

    /**
     * Adapter position of the row whose quick menu is open, or -1 when no row is open; only one
     * row can be open at a time.
     */
    private var expandedPosition = -1
    /**
     * Set only through setData. getItemCount checks isInitialized so the list stays empty before
     * that call.
     */
    private lateinit var album: AlbumItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View type 0 is the header and any other value is a song row, matching getItemViewType.
        return if (viewType == 0) {
            val binding = AdapterAlbumInfoHeaderItemBinding.inflate(inflater, parent, false)
            HeaderViewHolder(binding)
        } else {
            val binding = AdapterAlbumInfoSongItemBinding.inflate(inflater, parent, false)
            SongViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The header receives the album and the showDescription flag, which forces the
            // description open.
            0 -> (holder as? HeaderViewHolder)?.bind(album, clickListener, showDescription, mode)
            else -> (holder as? SongViewHolder)?.let {
                // Position 0 is the header, so the song index is one less: position 3 binds
                // songList[2]. Each element is cast to SongItem.
                val song = album.songList[position - 1] as SongItem
                it.bind(
                    nowPlaying, song, clickListener, expandedPosition == position, mode
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return if (this::album.isInitialized) {
            // One header row plus the songs, so 12 songs give 13 rows; a null songList leaves the
            // header alone.
            1 + (album.songList?.size ?: 0)
        } else {
            0 // album 未初始化
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    /**
     * Replaces the album and the description flag and redraws every row; the expanded position is
     * left as it was.
     */
    fun setData(album: AlbumItem, showDescription: Boolean) {
        L.i(TAG, "")
        this.album = album
        this.showDescription = showDescription
        notifyDataSetChanged()
    }

    /**
     * Acts as a toggle. Passing the open position closes it (-1), and any other position opens
     * that row and closes the previous one. For example, expanding 4 and then 4 again leaves no
     * row open.
     */
    fun setExpandedPosition(position: Int) {
        expandedPosition = if (expandedPosition == position) -1 else position
        notifyDataSetChanged()
    }

    fun setMode(mode: EditLayout.Mode) {
        L.p()
        this.mode = mode
        notifyDataSetChanged()
    }

    /**
     * Skips the full redraw when the new metadata compares equal to the current metadata.
     */
    fun setNowPlaying(metadata: MediaMetadataCompat) {
        L.p()
        if (nowPlaying != metadata) {
            this.nowPlaying = metadata
            notifyDataSetChanged()
        }
    }

    /**
     * Always ends with no row open: if -1 is already stored it stays -1, and otherwise the toggle
     * sets it to -1.
     */
    fun collapse() {
        setExpandedPosition(-1)
    }

    /**
     * Receives every user action from both row types. Menu expansion changes only through
     * setExpandedPosition, and onExpandMenuClick reports the tapped position for that call.
     */
    interface ItemClickListener {
        fun onSingerClick(singerId: String)
        fun onIntroClick(isVisible: Boolean)
        fun onRadioClick(album: AlbumItem)
        fun onSongClick(song: SongItem)
        fun onExpandMenuClick(position: Int)
        fun onSingerMenuClick(song: SongItem)
        fun onAddListMenuClick(song: SongItem)
        fun onDownloadMenuClick(song: SongItem)
        fun onDeleteMenuClick(song: SongItem)
    }

    class HeaderViewHolder(val binding: AdapterAlbumInfoHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            albumItem: AlbumItem,
            clickListener: ItemClickListener,
            showDescription: Boolean,
            mode: EditLayout.Mode
        ) {
            binding.imageViewAlbum.load(albumItem.albumCoverPicPath, R.drawable.off_line_album)

            // 專輯發行日期
            binding.textViewAlbumRelease.text = String.format(
                itemView.context.getString(R.string.album_release_date), albumItem.albumRelease
            )
            // 專輯歌手
            binding.textViewAlbumSinger.text = albumItem.singerName
            // The header's singer link uses the album's singerId, not a song's.
            binding.textViewAlbumSinger.setOnClickListener {
                clickListener.onSingerClick(
                    albumItem.singerId
                )
            }
            // Edit mode disables the singer link and hides the radio icon; any other mode restores
            // both.
            when (mode) {
                EditLayout.Mode.EDIT -> {
                    binding.textViewAlbumSinger.isEnabled = false
                    binding.imageViewRadioIcon.visibility = View.GONE
                }

                else -> {
                    binding.textViewAlbumSinger.isEnabled = true
                    binding.imageViewRadioIcon.visibility = View.VISIBLE
                }
            }
            // While this album's radio is already playing, the icon shows the selected image and
            // its click listener is removed. Only an album that is not being listened to can start
            // the album radio through onRadioClick.
            if (RadioHelper.isListening("album", albumItem.albumId)) {
                binding.imageViewRadioIcon.setImageResource(R.drawable.icon_station_album_selected)
                binding.imageViewRadioIcon.setOnClickListener(null)
            } else {
                binding.imageViewRadioIcon
                    .setImageResource(R.drawable.icon_station_album_normal)
                binding.imageViewRadioIcon.setOnClickListener {
                    clickListener.onRadioClick(
                        albumItem
                    )
                }
            }

            // 專輯簡介
            if (TextUtils.isEmpty(albumItem.description)) {
                binding.textViewMore.visibility = View.GONE
                binding.textViewDescription.visibility = View.GONE
                binding.textViewDescription.text = null
            } else {
                binding.textViewMore.visibility = View.VISIBLE
                // Toggles the description between shown and hidden and flips the arrow drawable to
                // match. It then reports the new visibility to onIntroClick.
                binding.textViewMore.setOnClickListener {
                    if (binding.textViewDescription.visibility == View.VISIBLE) {
                        binding.textViewDescription.visibility = View.GONE
                        binding.textViewMore
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moreex_down, 0)
                    } else {
                        binding.textViewDescription.visibility = View.VISIBLE
                        binding.textViewMore
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moreex_up, 0)
                    }
                    clickListener.onIntroClick(binding.textViewDescription.visibility == View.VISIBLE)
                }
                binding.textViewDescription.text = albumItem.description
            }

            // When true, the description is opened and the arrow points up, even if the
            // description is empty and its text was set to null. When false, the description's
            // visibility is not changed here.
            if (showDescription) {
                binding.textViewDescription.visibility = View.VISIBLE
                binding.textViewMore
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moreex_up, 0)
            }
        }
    }

    class SongViewHolder(val binding: AdapterAlbumInfoSongItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            nowPlaying: MediaMetadataCompat,
            song: SongItem,
            clickListener: ItemClickListener,
            expanded: Boolean,
            mode: EditLayout.Mode
        ) {
            // The track number is the adapter position itself, which equals the song's 1-based
            // index because the header takes position 0.
            binding.textViewTrackId.text = adapterPosition.toString()
            binding.textViewSongName.text = song.songName
            binding.textViewSingerName.text = song.singerName
            binding.textViewLossLessHint.visibility =
                if (song.hasLossless) View.VISIBLE else View.GONE
            binding.includeQuickMenu.root.visibility = if (expanded) View.VISIBLE else View.GONE

            // 歌曲權限設定
            binding.textViewSongName.setAuth(song)
            binding.textViewSingerName.setAuth(song)

            // 歌曲下載文字的權限設定
            binding.textViewDownloadStatus.setDownloadStatus(song.songId)

            // 標記正在播放中的歌曲的背景
            if (nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "" == song.songId) {
                // Only the song whose ID equals the playing item's media ID gets the selected
                // background; every other row resets to the normal selector, so recycled rows lose
                // an old highlight.
                itemView.setBackgroundResource(R.drawable.song_item_list_selected_orange)
            } else {
                itemView.setBackgroundResource(R.drawable.song_content_list_background_selector_orange)
            }

            //快速選單的處理
            //判斷是否要隱藏歌手連結
            QuickMenuUtil.isHideSingerInfo(
                itemView.context,
                song.singerId,
                binding.includeQuickMenu.singerInfoLayout,
                false
            )
            binding.includeQuickMenu.singerInfoLayout.setOnClickListener {
                clickListener.onSingerMenuClick(song)
            }
            binding.includeQuickMenu.addToMusicListLayout.setOnClickListener {
                clickListener.onAddListMenuClick(song)
            }
            // Only the exact status "DOWNLOADED" makes the menu offer removal through
            // onDeleteMenuClick; every other status offers download through onDownloadMenuClick.
            if (DownloadManager.getInstance(itemView.context).getDownloadStatus(song.songId) == "DOWNLOADED") {
                binding.includeQuickMenu.downloadActionView.setText(R.string.removeDownload)
                binding.includeQuickMenu.downloadActionView
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_del, 0, 0, 0)
                binding.includeQuickMenu.downloadActionLayout.setOnClickListener {
                    clickListener.onDeleteMenuClick(song)
                }
            } else {
                binding.includeQuickMenu.downloadActionView.setText(R.string.download_song)
                binding.includeQuickMenu.downloadActionView
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_download, 0, 0, 0)
                binding.includeQuickMenu.downloadActionLayout.setOnClickListener {
                    clickListener.onDownloadMenuClick(song)
                }
            }

            // 編輯模式的處理
            when (mode) {
                // In edit mode a row tap toggles the checkbox, and the checkbox listener writes
                // the choice into song.isSelected. The new listener is attached before isChecked
                // is restored, so a recycled row cannot write this song's state into the song it
                // showed before.
                EditLayout.Mode.EDIT -> {
                    itemView.setOnClickListener { binding.checkBox.toggle() }
                    binding.textViewDownloadStatus.visibility = View.INVISIBLE
                    binding.imageViewQuickMenu.visibility = View.INVISIBLE
                    binding.textViewQuickMenu.visibility = View.INVISIBLE
                    binding.checkBox.visibility = View.VISIBLE
                    binding.checkBox.setOnCheckedChangeListener { _, isChecked -> song.isSelected = isChecked }
                    binding.checkBox.isChecked = song.isSelected
                }

                else -> {
                    // Outside edit mode a row tap goes to onSongClick, and the status text and
                    // quick-menu controls are shown again. The checkbox is hidden but keeps its
                    // last listener.
                    itemView.setOnClickListener { clickListener.onSongClick(song) }
                    binding.textViewDownloadStatus.visibility = View.VISIBLE
                    binding.imageViewQuickMenu.visibility = View.VISIBLE
                    binding.textViewQuickMenu.visibility = View.VISIBLE
                    // adapterPosition is read when the icon is tapped, not at bind time, so the
                    // reported position reflects where the row is at that moment.
                    binding.imageViewQuickMenu.setOnClickListener {
                        clickListener.onExpandMenuClick(
                            adapterPosition
                        )
                    }
                    binding.checkBox.visibility = View.GONE
                }
            }
        }
    }
}
