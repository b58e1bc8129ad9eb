/*
 * Binds one song row of a leaderboard list, switching between a normal mode with a quick menu and
 * download controls and an edit mode with a selection checkbox. bind casts the generic item and
 * callback to the song types, then fills the cover, texts, availability and background. It calls
 * bindDownloadStatus and bindDownloadAction only in normal mode. Taps leave through Callback, and
 * the callback's shared expandPosition decides which row's quick menu is open; each quick-menu
 * action writes its own position back to it. The rank label's text and colour come from the
 * adapter position, while setRank receives the item's own rank.
 */
package tw.net.galtedor.leaderboard.presentation.viewholder

import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMusicItemBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.leaderboard.domain.model.Auth
import tw.net.galtedor.leaderboard.domain.model.BoardItem
import tw.net.galtedor.leaderboard.domain.model.SongItem
import tw.net.galtedor.v10.utils.QuickMenuUtil
import tw.net.galtedor.v10.view.component.EditLayout

class BoardSongListViewHolder(binding: RecyclerMusicItemBinding) : BoardListItemViewHolder(binding) {
    /**
     * bind casts the incoming callback to this type, so an adapter that passes only the base
     * callback makes bind throw ClassCastException.
     */
    interface Callback : BoardListItemViewHolder.Callback {
        fun updateDownloadStatus(songId: String)
        fun onClickSong(song: SongItem)
        fun setIsSelect(isSelected: Boolean, songId: String)
        fun onClickAddToList(song: SongItem)
        fun onClickDownload(song: SongItem)
        fun onClickDeleteDownload(song: SongItem)
    }

    override fun bind(item: BoardItem, callback: BoardListItemViewHolder.Callback) {
        // Throws ClassCastException if a BoardItem that is not a SongItem is bound to this holder.
        val song = item as SongItem
        val boardSongContentCallback = callback as Callback

        // get info
        val songName = song.songName
        val singer = song.singerName
        val singerId = song.singerId
        val albumId = song.albumId
        val rank = item.rank
        // A playing row gets the fixed selected-orange background, and every other row gets the
        // selector background.
        var resource = R.drawable.song_item_list_selected_orange
        if (!item.isPlaying) {
            resource = R.drawable.song_content_list_background_selector_orange
        }
        binding!!.itemInfoLayout.setBackgroundResource(resource)
        // In NORMAL mode a tap goes to onClickSong. In EDIT mode it toggles the checkbox, which
        // fires the listener set below and reports the new selection.
        binding!!.itemInfoLayout.setOnClickListener {
            if (song.mode == EditLayout.Mode.NORMAL) {
                boardSongContentCallback.onClickSong(song)
            }
            if (song.mode == EditLayout.Mode.EDIT) {
                binding!!.checkBox.toggle()
            }
        }
        binding!!.itemCoverImage.load(item.thumbnail, R.drawable.off_line_album)
        binding!!.itemCoverImage.setOnClickListener {
            if (song.mode == EditLayout.Mode.NORMAL) {
                callback.onClickThumbnail(albumId)
            }
        }
        binding!!.itemName.text = songName
        binding!!.singerName.text = singer
        updateAvailability(song)
        // NORMAL mode: show the quick menu and the download status
        if (song.mode === EditLayout.Mode.NORMAL) {
            binding!!.checkBox.visibility = View.GONE
            var expandPosition = callback.expandPosition
            // 0=expand , 8=fold
            val massageIsExpand = if (layoutPosition == expandPosition) View.VISIBLE else View.GONE
            binding!!.quickMenuLayout.visibility = massageIsExpand
            binding!!.quickMenuBtn.visibility = View.VISIBLE
            // onClickQuickMenu runs first, and then this row is stored as the expanded position.
            binding!!.quickMenuBtn.setOnClickListener {
                callback.onClickQuickMenu(layoutPosition)
                callback.expandPosition = layoutPosition
            }
            QuickMenuUtil.isHideSingerInfo(itemView.context.applicationContext, singerId, binding!!.quickMenu.singerInfoLayout, false)
            binding!!.quickMenu.singerInfoLayout.setOnClickListener {
                callback.onClickArtist(singerId)
            }
            binding!!.quickMenu.addToMusicListLayout.setOnClickListener {
                boardSongContentCallback.onClickAddToList(song)
                callback.expandPosition = layoutPosition
            }
            bindDownloadStatus(song)
            bindDownloadAction(song, boardSongContentCallback)
        }
        if (song.mode === EditLayout.Mode.EDIT) {
            binding!!.checkBox.visibility = View.VISIBLE
            // The listener is replaced before isChecked is assigned, so a recycled checkbox cannot
            // report for its previous song. If the old checked state differs from song.isSelected,
            // setIsSelect fires once with the stored value.
            binding!!.checkBox.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean -> boardSongContentCallback.setIsSelect(isChecked, song.songId) }
            binding!!.checkBox.isChecked = song.isSelected
            // Edit mode hides the download label and the quick menu, so the checkbox is the only
            // control left.
            binding!!.downloadStatus.visibility = View.GONE
            binding!!.quickMenuBtn.visibility = View.GONE
            binding!!.quickMenuLayout.visibility = View.GONE
        }
        // The shown number is the adapter position, not item.rank. Positions 3 and below are red
        // and position 4 onward is grey.
        binding!!.rank.text = layoutPosition.toString()
        // 前三名使用紅色，其他顯示灰色
        val top3Color = if (layoutPosition <= 3) Color.RED else //前三名
            ContextCompat.getColor(itemView.context, R.color.ol_grey_9B)
        binding!!.rank.setTextColor(top3Color)
        // The item's own rank value goes to setRank separately from the label text set above.
        setRank(rank)
        binding!!.lossLessHint.visibility = if (song.hasLossless) View.VISIBLE else View.GONE
    }

    /**
     * Both texts are disabled when auth matches the UNAVAILABLE or UNAUTHORIZED value, and enabled
     * for any other value. Setting both branches resets views that are being reused.
     */
    fun updateAvailability(song: SongItem) {
        if (song.auth == Auth.UNAVAILABLE.value || song.auth == Auth.UNAUTHORIZED.value) {
            binding!!.itemName.isEnabled = false
            binding!!.singerName.isEnabled = false
        } else {
            binding!!.itemName.isEnabled = true
            binding!!.singerName.isEnabled = true
        }
    }

    /**
     * The label is always made visible here. A status outside the five known strings gets empty
     * text and background resource 0, which clears the background.
     */
    fun bindDownloadStatus(song: SongItem) {
        val downloadStatus = binding!!.downloadStatus
        downloadStatus.visibility = View.VISIBLE
        // text resource and background for the download status label; 0 means none
        val textInfo = when (song.downloadStatus) {
            "DOWNLOADED" -> Pair(R.string.downloaded, R.drawable.song_status_background)
            "DOWNLOAD_FAILED" -> Pair(R.string.downloadFail, R.drawable.song_status_background)
            "DOWNLOAD_PAUSE" -> Pair(R.string.downloadPause, R.drawable.song_status_background)
            "DOWNLOADING" -> Pair(R.string.downloading, R.drawable.song_status_background)
            "TO_BE_DOWNLOAD" -> Pair(R.string.toBeDownload, R.drawable.song_status_background)
            else -> Pair(0, 0)
        }
        if (textInfo.first == 0) {
            downloadStatus.text = ""
        } else {
            downloadStatus.setText(textInfo.first)
        }
        downloadStatus.setBackgroundResource(textInfo.second)
    }

    /**
     * DOWNLOADED offers removal with the song_del icon, and every other status, including failed
     * or unknown, offers download. Each action stores layoutPosition as expandPosition after
     * calling back, so this row's menu stays expanded on rebind.
     */
    fun bindDownloadAction(song: SongItem, callback: Callback) {
        if (song.downloadStatus == "DOWNLOADED") {
            binding!!.quickMenu.downloadActionLayout.setOnClickListener {
                callback.onClickDeleteDownload(song)
                callback.expandPosition = layoutPosition
            }
            binding!!.quickMenu.downloadActionView.setText(R.string.removeDownload)
            binding!!.quickMenu.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_del, 0, 0, 0)
        } else {
            binding!!.quickMenu.downloadActionLayout.setOnClickListener {
                callback.onClickDownload(song)
                callback.expandPosition = layoutPosition
            }
            binding!!.quickMenu.downloadActionView.setText(R.string.download_song)
            binding!!.quickMenu.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_download, 0, 0, 0)
        }
    }
}
