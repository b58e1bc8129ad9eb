/*
 * Drives a RecyclerView that shows a header row followed by song rows, taking SongListContent
 * items through ListAdapter and diffing them with DIFF_CALLBACK. A second list, songList, is kept
 * apart from currentList and filled by setSongList; it backs the header's song count, the shuffle
 * callback, the index passed to onClickSong and the edit-mode selection that getSelectedSongList
 * gathers. Full binds go through the two-argument onBindViewHolder, while refreshByPayload and
 * setSongExpandPosition send string payloads so only the auth, download or shortcut parts of a
 * song row are rebound. Setting mode or currentId redraws every row, and descriptionExpanded and
 * songExpandPosition are adapter-wide state that the view holders read while binding.
 */
package tw.net.galtedor.common.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterSongItemBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterSongListHeaderBinding
import tw.net.galtedor.common.domain.SongListContent
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.view.component.EditLayout

/**
 * Every tap, whether on a profile, song, album, singer, shuffle, shortcut, collect or download
 * control, is forwarded to onClickListener.
 */
class SongListAdapter(val onClickListener: OnClickListener) :
    ListAdapter<SongListContent, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Not derived from currentList, so callers must keep it in step with the submitted items: rows
     * are drawn from currentList, but counts, shuffle, song indexes and selection read this list.
     */
    val songList: ArrayList<SongItem> = arrayListOf()
    /**
     * Adapter position of the single song row whose shortcut menu is open; -1 means no row shows
     * it.
     */
    private var songExpandPosition = -1

    //userName desc tag
    var descriptionExpanded = false
    /**
     * The setter redraws every row because mode decides checkbox versus shortcut controls on song
     * rows and which header sections show.
     */
    var mode: EditLayout.Mode = EditLayout.Mode.NORMAL
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The song row whose songId equals this value gets the selected background; an empty value
     * highlights no row because bind checks isNotEmpty first.
     */
    var currentId = ""
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            L.d(TAG, "current id = $value")
            field = value
            notifyDataSetChanged()
        }

    interface OnClickListener {
        fun onClickProfile(userId: String)
        fun onClickSong(songList: List<SongItem>, index: Int)
        fun onClickSinger(id: String)
        fun onClickAlbum(id: String)
        fun onClickShuffle(songList: List<SongItem>)
        fun onClickShortcutMenu(position: Int)
        fun onCollect(song: SongItem)
        fun onDownload(song: SongItem)
        fun onDeleteDownload(song: SongItem)
    }

    /**
     * The item's type picks the holder in onCreateViewHolder: HEADER_ITEM (0) gives a header, and
     * any other value gives a song holder.
     */
    override fun getItemViewType(position: Int): Int {
        return currentList[position].type
    }

    /**
     * Returns the songList entries whose isSelected is true, in songList order, or an empty list
     * when none are set; the flags are written by the edit-mode checkbox listener in
     * SongViewHolder.bind.
     */
    fun getSelectedSongList(): List<SongItem> {
        val list = arrayListOf<SongItem>()
        songList.forEach {
            if (it.isSelected) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * Replaces the contents without notifying, so the header's song count changes only when the
     * header is next rebound.
     */
    fun setSongList(songList: List<SongItem>) {
        this.songList.clear()
        this.songList.addAll(songList)
    }

    /**
     * With no payload this falls back to a full bind; otherwise only the first payload is read and
     * any further payloads are ignored.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        L.p()
        if (payloads.isEmpty()) {
            L.p()
            onBindViewHolder(holder, position)
        } else {
            L.p()
            val payload = payloads[0].toString()
            // A payload string matching none of the branches below leaves a song row unchanged.
            if (SONG_ITEM == holder.itemViewType) {
                val songHolder = holder as SongViewHolder
                when (payload) {
                    PAYLOAD_SHORTCUT ->
                        songHolder.bindShortcutLayout(position)
                    // An auth change also rebinds the download label and button, so all three
                    // parts show the song currently at this position.
                    PAYLOAD_AUTH -> {
                        val song = (getItem(position) as SongListContent.SongContent).song
                        songHolder.bindAuthStatus(song)
                        songHolder.bindDownloadStatus(song)
                        songHolder.bindDownloadButton(song)
                    }
                    PAYLOAD_DOWNLOAD -> {
                        L.p()
                        val song = (getItem(position) as SongListContent.SongContent).song
                        L.d(TAG, "song = ${song.songName} - download ${song.downloadStatus}")
                        songHolder.bindDownloadStatus(song)
                        songHolder.bindDownloadButton(song)
                    }
                }
            } else {
                // For any non-song holder, whatever the payload, the header is fully rebound; as?
                // skips a holder of another class.
                val header = getItem(position)
                (holder as? HeaderViewHolder)?.bind(header as SongListContent.HeaderContent)
            }
        }
    }

    /**
     * Song rows react only to PAYLOAD_SHORTCUT, PAYLOAD_AUTH or PAYLOAD_DOWNLOAD; the header
     * reacts to any payload.
     */
    fun refreshByPayload(position: Int, payload: String) {
        L.d(TAG, "position = $position, payload = $payload")
        notifyItemChanged(position, payload)
    }

    /**
     * Collapses the description and notifies position 1 so that row is bound again.
     */
    fun resetDescriptionExpand() {
        descriptionExpanded = false
        notifyItemChanged(1)
    }

    /**
     * Tapping the open row closes it, and tapping another moves the menu there. Example: with row
     * 3 open, passing 3 sets -1 and notifies only row 3; passing 5 notifies row 3 to close and row
     * 5 to open.
     */
    fun setSongExpandPosition(position: Int) {
        val lastPosition = songExpandPosition
        songExpandPosition = if (lastPosition == position) {
            -1
        } else {
            position
        }
        if (lastPosition != -1) {
            notifyItemChanged(lastPosition, PAYLOAD_SHORTCUT)
        }
        if (songExpandPosition != -1) {
            notifyItemChanged(songExpandPosition, PAYLOAD_SHORTCUT)
        }
    }

    /**
     * viewType comes from getItemViewType, so the header binding is used only for type 0.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (HEADER_ITEM == viewType) {
            val binding = AdapterSongListHeaderBinding.inflate(layoutInflater, parent, false)
            HeaderViewHolder(binding)
        } else {
            val binding = AdapterSongItemBinding.inflate(layoutInflater, parent, false)
            SongViewHolder(binding)
        }
    }

    /**
     * The content type must match the holder type chosen in onCreateViewHolder, or the cast fails.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (HEADER_ITEM == holder.itemViewType) {
            (holder as HeaderViewHolder).bind(item as SongListContent.HeaderContent)
        } else {
            (holder as SongViewHolder).bind((item as SongListContent.SongContent).song, position)
        }
    }

    inner class HeaderViewHolder(val binding: AdapterSongListHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(header: SongListContent.HeaderContent) {
            val profile = header.userProfile
            // The description section counts as present when either the description or the tags
            // are non-empty.
            val descriptionVisibility =
                if (header.description.isNullOrEmpty() && header.tags.isNullOrEmpty()) View.GONE else View.VISIBLE
            // With no profile and no description or tags, the whole info area is hidden.
            if (profile == null && descriptionVisibility == View.GONE) {
                // 完全無資料
                binding.run {
                    infoLayout.visibility = View.GONE
                    descriptionLayout.visibility = View.GONE
                }
            } else {
                // 有部份有資料
                profile?.run {
                    binding.run {
                        // 使用者資訊
                        avatar.load(photo, R.drawable.circle_noimg)
                        official.visibility =
                            if (profile.isOfficialAccount) View.VISIBLE else View.GONE
                        val nickNameStr = if (profile.nickName.isNullOrEmpty()) {
                            itemView.context?.getString(R.string.default_nick_name)
                        } else {
                            profile.nickName
                        }
                        nickname.text = nickNameStr
                        // The click is forwarded only when id is non-empty, so a profile without
                        // an id opens nothing.
                        profileLayout.setOnClickListener {
                            if (!id.isNullOrEmpty()) {
                                onClickListener.onClickProfile(id!!)
                            }
                        }
                        profileLayout.visibility = View.VISIBLE
                    }
                } ?: run { binding.profileLayout.visibility = View.GONE }

                if (descriptionVisibility == View.VISIBLE) {
                    updateDescription(header.tags, header.description)
                    // The toggle flips the adapter-wide flag and redraws only this holder's
                    // description.
                    binding.collapseButton.setOnClickListener {
                        descriptionExpanded = !descriptionExpanded
                        updateDescription(header.tags, header.description)
                    }
                    binding.collapseButton.visibility = View.VISIBLE
                } else {
                    binding.run {
                        collapseButton.visibility = View.GONE
                        descriptionLayout.visibility = View.GONE
                    }
                }
                binding.infoLayout.visibility = View.VISIBLE
            }

            // Shuffle receives the whole songList, not only the rows currently drawn.
            binding.shuffleLayout.setOnClickListener {
                onClickListener.onClickShuffle(songList)
            }

            //歌曲總數
            binding.songCount.text =
                itemView.context.getString(R.string.total_song_size).format(songList.size)

            // 編輯狀態
            if (EditLayout.Mode.EDIT == mode) {
                // This runs after the sections above, so edit mode hides info, description and
                // shuffle whatever they were set to earlier.
                binding.infoLayout.visibility = View.GONE
                binding.descriptionLayout.visibility = View.GONE
                binding.shuffleLayout.visibility = View.GONE
            } else {
                binding.shuffleLayout.visibility = View.VISIBLE
            }

        }

        /**
         * When expanded, each non-empty part is shown and the button gets the up arrow; when
         * collapsed, the whole layout is hidden and the button gets the down arrow.
         */
        private fun updateDescription(tags: String?, description: String?) {
            if (descriptionExpanded) {
                if (tags.isNullOrEmpty()) {
                    binding.tag.visibility = View.GONE
                } else {
                    binding.tag.text = tags
                    binding.tag.visibility = View.VISIBLE
                }
                if (description.isNullOrEmpty()) {
                    binding.description.visibility = View.GONE
                } else {
                    binding.description.text = description
                    binding.description.visibility = View.VISIBLE
                }
                binding.descriptionLayout.visibility = View.VISIBLE
                binding.collapseButton.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.moreex_up,
                    0
                )
            } else {
                binding.descriptionLayout.visibility = View.GONE
                binding.collapseButton.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.moreex_down,
                    0
                )
            }
        }
    }

    inner class SongViewHolder(val binding: AdapterSongItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(song: SongItem, position: Int) {
            // The background is reset in both branches, so a recycled row never keeps another
            // song's highlight.
            if (currentId.isNotEmpty() && currentId == song.songId) {
                binding.songInfoLayout.setBackgroundResource(R.drawable.song_item_list_selected_orange)
            } else {
                binding.songInfoLayout.setBackgroundResource(R.drawable.song_content_list_background_selector_orange)
            }

            // In edit mode a row tap only toggles the checkbox, and the checkbox's change listener
            // then writes isSelected.
            binding.songInfoLayout.setOnClickListener {
                if (EditLayout.Mode.EDIT == mode) {
                    binding.checkbox.toggle()
                } else {
                    // indexOf matches by equality, so the first equal entry in songList gives the
                    // index; a song missing from songList yields -1.
                    onClickListener.onClickSong(songList, songList.indexOf(song))
                }
            }
            binding.albumImage.load(song.thumbAlbumCoverPicPath, R.drawable.off_line_album)
            // Album taps are ignored in edit mode.
            binding.albumImage.setOnClickListener {
                if (EditLayout.Mode.NORMAL == mode) {
                    onClickListener.onClickAlbum(song.albumId)
                }
            }
            binding.songName.text = song.songName
            binding.singerName.text = song.singerName
            bindAuthStatus(song)

            if (EditLayout.Mode.NORMAL == mode) {
                // 歌曲狀態
                bindDownloadStatus(song)

                // 功能捷徑
                binding.checkbox.visibility = View.GONE
                binding.shortcutMenuButton.visibility = View.VISIBLE
                binding.shortcutMenuButton.setOnClickListener {
                    // The position is captured when the row is bound, so the callback gets the
                    // position the row had at that bind.
                    onClickListener.onClickShortcutMenu(position)
                }
                bindShortcutLayout(position)

                // Songs with isNumerousArtist hide the singer area, so no single singerId is
                // offered.
                if (song.isNumerousArtist) {
                    binding.singerInfoLayout.visibility = View.GONE
                } else {
                    binding.singerInfoLayout.visibility = View.VISIBLE
                    binding.singerInfoLayout.setOnClickListener {
                        onClickListener.onClickSinger(song.singerId)
                    }
                }
                binding.collectLayout.setOnClickListener {
                    onClickListener.onCollect(song)
                }
                bindDownloadButton(song)
            } else {
                // Edit mode hides the status label, the shortcut button and the menu, and shows
                // the checkbox instead.
                binding.downloadStatus.visibility = View.GONE
                binding.shortcutMenuButton.visibility = View.GONE
                binding.checkbox.run {
                    visibility = View.VISIBLE
                    // The listener is replaced before isChecked is restored, so restoring the
                    // state of a recycled row writes to the song now bound, not the one bound
                    // before.
                    setOnCheckedChangeListener { _, isChecked ->
                        song.isSelected = isChecked
                    }
                    isChecked = song.isSelected
                }
                binding.shortcutMenuLayout.visibility = View.GONE
            }
        }

        fun bindAuthStatus(song: SongItem) {
            // 已刪除    已下架
            if (7 == song.auth || 8 == song.auth) {
                // Auth values 7 and 8 disable both text views; every other value enables them
                // again, which a recycled row needs.
                binding.songName.isEnabled = false
                binding.singerName.isEnabled = false
            } else {
                binding.songName.isEnabled = true
                binding.singerName.isEnabled = true
            }
        }

        /**
         * Only a status of "DOWNLOADED" offers removal; any other status, including null, offers a
         * download.
         */
        fun bindDownloadButton(song: SongItem) {
            if ("DOWNLOADED" == song.downloadStatus) {
                binding.downloadLayout.setOnClickListener {
                    onClickListener.onDeleteDownload(song)
                }
                binding.download.setText(R.string.removeDownload)
                binding.download.setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_del, 0, 0, 0)
            } else {
                binding.downloadLayout.setOnClickListener {
                    onClickListener.onDownload(song)
                }
                binding.download.setText(R.string.download_song)
                binding.download.setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_download, 0, 0, 0)
            }
        }

        /**
         * Five known status strings each get their label and the status background; any other
         * value blanks the text and background but leaves the view visible.
         */
        fun bindDownloadStatus(song: SongItem) {
            val downloadStatus = song.downloadStatus
            binding.downloadStatus.visibility = View.VISIBLE
            when (downloadStatus) {
                "DOWNLOADED" -> {
                    binding.downloadStatus.setText(R.string.downloaded)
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
                "DOWNLOAD_FAILED" -> {
                    binding.downloadStatus.setText(R.string.downloadFail)
                    binding.downloadStatus.setBackgroundResource(R.drawable.song_status_background)
                }
                "TO_BE_DOWNLOAD" -> {
                    binding.downloadStatus.setText(R.string.toBeDownload)
                    binding.downloadStatus.setBackgroundResource(R.drawable.song_status_background)
                }
                else -> {
                    binding.downloadStatus.setText("")
                    binding.downloadStatus.setBackgroundResource(0)
                }
            }
        }

        /**
         * The menu is open only on the row whose position equals songExpandPosition, so at most
         * one row shows it.
         */
        fun bindShortcutLayout(position: Int) {
            if (position == songExpandPosition) {
                binding.shortcutMenuLayout.visibility = View.VISIBLE
            } else {
                binding.shortcutMenuLayout.visibility = View.GONE
            }
        }
    }

    companion object {
        val TAG: String = SongListAdapter::class.java.simpleName
        private const val HEADER_ITEM = 0
        private const val SONG_ITEM = 1
        /**
         * These payload strings are public so callers can pass them to refreshByPayload.
         */
        const val PAYLOAD_AUTH = "AUTH"
        const val PAYLOAD_DOWNLOAD = "DOWNLOAD"
        const val PAYLOAD_SHORTCUT = "SHORTCUT"
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SongListContent>() {
            override fun areItemsTheSame(
                oldItem: SongListContent,
                newItem: SongListContent
            ): Boolean {
                // Items count as the same whenever their types match.
                return oldItem.type == newItem.type
            }

            override fun areContentsTheSame(
                oldItem: SongListContent,
                newItem: SongListContent
            ): Boolean {
                // DiffUtil calls this only after areItemsTheSame returned true, so both items
                // share a type and the oldItem cast is consistent with newItem's type.
                return when (newItem.type) {
                    SONG_ITEM -> {
                        return ((oldItem as SongListContent.SongContent).song ==
                                (newItem as SongListContent.SongContent).song)
                    }
                    HEADER_ITEM -> {
                        // Headers are compared only by size, so other header fields differing does
                        // not count as a content change.
                        return ((oldItem as SongListContent.HeaderContent).size ==
                                (newItem as SongListContent.HeaderContent).size)
                    }
                    else -> true
                }
            }
        }
    }
}
