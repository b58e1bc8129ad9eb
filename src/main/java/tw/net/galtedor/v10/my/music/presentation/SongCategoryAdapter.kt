/*
 * Displays a list of songs in an expandable list. Each song is a row that opens into a single
 * quick-menu child. Rows are built from an internal copy of the list given to setData. The current
 * mode switches rows between playback (tap to play, shortcut button, download badge) and
 * multi-select (checkbox). Clicks flow through shared listener fields that read the song, id or
 * position back from view tags set during binding. Most actions go to the caller's
 * OnItemClickListener. Album and singer taps navigate directly from the activity.
 */
package tw.net.galtedor.v10.my.music.presentation

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.garlavio.ezpeerplus.v4.R
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.imageview.ShapeableImageView

import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.singerinfo.fragment.SingerInfoFragment
import tw.net.galtedor.v10.utils.CommonUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.view.component.EditLayout

/**
 * The list is owned by this adapter, and callers only receive copies. Each group is one song at
 * the same index, and its child is the same SongItem, rendered as quick-menu actions.
 */
class SongCategoryAdapter(
    val activity: FragmentActivity,
    val name: String,
    mode: EditLayout.Mode,
    val onItemClickListener: OnItemClickListener
) : BaseExpandableListAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(activity)
    private val songList = ArrayList<SongItem>()

    /**
     * Holds the song id to highlight in getGroupView. Assigning any value redraws every row, so
     * the highlight moves without calling setData.
     */
    var currentSongId = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * In EDIT mode, rows show checkboxes instead of the shortcut button and download badge, and
     * tapping a row toggles its checkbox instead of playing.
     */
    var mode: EditLayout.Mode = mode
        set(value) {
            field = value
            // Leaving edit mode clears every selection
            if (EditLayout.Mode.NORMAL == value) {
                for (song in songList) {
                    song.isSelected = false
                }
            }
            notifyDataSetChanged()
        }

    /**
     * Listeners are created once and shared by every recycled row. Each one finds its target only
     * through the tag of the clicked view, so binding must set the tag on every reuse.
     */
    private val shortcutMenuClickListener = View.OnClickListener { onShortcutMenuClick(it) }

    private val checkedChangeListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onSongCheckedChanged(buttonView, isChecked)
        }

    private val groupClickListener = View.OnClickListener { onGroupClick(it) }

    private val albumClickListener = View.OnClickListener { onAlbumInfoClick(it) }

    private val singerClickListener = View.OnClickListener { onSingerInfoClick(it) }

    private val addToMusicListClickListener = View.OnClickListener { onAddToMusicListClick(it) }


    private val downloadClickListener = View.OnClickListener { onDownloadClick(it) }

    private val deleteDownloadClickListener = View.OnClickListener { onDeleteDownloadClick(it) }

    private fun onAddToMusicListClick(view: View) {
        val item = view.tag as? SongItem ?: return
        onItemClickListener.onAddToMusicList(item)
    }

    private fun onSongCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The checkbox tag is the song bound in getGroupView. Writing the selection onto the
        // SongItem itself keeps it across row recycling and lets getSelectedSongList find it.
        val item = buttonView.tag as? SongItem ?: return
        item.isSelected = isChecked
    }

    private fun onGroupClick(view: View) {
        // The clicked view is the row root, whose tag is its SongViewHolder. The name shadows the
        // parameter.
        val view = view.tag as? SongViewHolder
        if (EditLayout.Mode.EDIT == mode) {
            // Toggling fires checkedChangeListener, so the row tap updates the song's isSelected
            // the same way a direct checkbox tap does.
            view?.checkBox?.toggle()
            return
        }
        // The shortcut menu button carries the group position as its tag
        val groupPos = view?.shortcutMenuButton?.tag as Int?
        groupPos?.let { onItemClickListener.onPlaySongs(name, songList, it) }
    }

    private fun onDeleteDownloadClick(view: View) {
        val item = view.tag as? SongItem ?: return
        onItemClickListener.onDeleteDownload(item)
    }

    private fun onDownloadClick(view: View) {
        // The event is logged before the tag is checked, so it is recorded even when no song is
        // found.
        FATracker.logEvent(activity, "下載_歌曲_從下拉快捷列")
        val item = view.tag as? SongItem ?: return
        onItemClickListener.onDownload(item)
    }

    private fun onShortcutMenuClick(view: View) {
        // The tag holds the group position written by getGroupView in NORMAL mode. The button is
        // hidden in EDIT mode, so it is only clickable when that tag is current.
        val groupPos = view.tag as Int
        onItemClickListener.onClickShortcutMenu(groupPos)
    }

    private fun onAlbumInfoClick(view: View) {
        // Album navigation is ignored in EDIT mode, so tapping a thumbnail while selecting does
        // not leave the list.
        if (EditLayout.Mode.NORMAL != mode) {
            return
        }

        CommonUtil.hideKeyboard(activity)
        val albumId = view.tag as String
        OnAlbumInfoClickListener(activity, albumId).onClick(view)
    }

    private fun onSingerInfoClick(view: View) {
        // Navigation to the singer page only happens when this permission check passes.
        if (!Permission.checkPermission(activity as AppCompatActivity, "F0000")) {
            return
        }

        // The tag is the singerId set by getChildView only for rows that show singer info.
        val singerId = view.tag as String
        val bundle = Bundle()
        bundle.putString("singerId", singerId)
        FragmentUtil.startFragment(
            activity.supportFragmentManager,
            SingerInfoFragment::class.java, R.id.container, bundle, true
        )
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var view = convertView
        var viewHolder: QuickMenuViewHolder

        // A new row is inflated only when none is recycled. The holder is then stored on the view,
        // so later binds skip the findViewById lookups.
        if (null == view) {
            view = inflater.inflate(R.layout.adapter_quick_menu, null)
            viewHolder = QuickMenuViewHolder(view)
            view?.tag = viewHolder
        } else {
            viewHolder = view.tag as QuickMenuViewHolder
        }

        val song = getChild(groupPosition, childPosition)
        val singerId = song.singerId

        // Singer info is hidden for the ids that stand for numerous artists
        var isNumerousArtists = false
        activity.resources.getStringArray(R.array.numerousArtistsId).let {
            for (numerousArtistsId in it) {
                // Empty entries in the array are skipped so that an empty singerId is never
                // treated as a numerous-artists id.
                if (!TextUtils.isEmpty(numerousArtistsId) && numerousArtistsId == singerId) {
                    isNumerousArtists = true
                    break
                }
            }
        }

        if (isNumerousArtists) {
            viewHolder.singerInfoLayout?.visibility = View.GONE
        } else {
            viewHolder.singerInfoLayout?.visibility = View.VISIBLE
            viewHolder.singerInfoLayout?.tag = singerId
            viewHolder.singerInfoLayout?.setOnClickListener(singerClickListener)
        }

        // Both action layouts carry the song itself, which the add, download and delete handlers
        // read back as a SongItem.
        viewHolder.addToMusicListLayout?.tag = song
        viewHolder.downloadActionLayout?.tag = song
        viewHolder.addToMusicListLayout?.setOnClickListener(addToMusicListClickListener)

        // Only DOWNLOADED turns the action into removal. Every other status, including null,
        // offers a download.
        if ("DOWNLOADED" == song.downloadStatus) {
            viewHolder.downloadActionView?.setText(R.string.removeDownload)
            viewHolder.downloadActionView?.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.song_del, 0, 0, 0
            )
            viewHolder.downloadActionLayout?.setOnClickListener(deleteDownloadClickListener)
        } else {
            viewHolder.downloadActionView?.setText(R.string.download_song)
            viewHolder.downloadActionView?.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.song_download,
                0, 0, 0
            )
            viewHolder.downloadActionLayout?.setOnClickListener(downloadClickListener)
        }
        return view
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var view = convertView
        var viewHolder: SongViewHolder

        // Same recycling pattern as getChildView, with a SongViewHolder kept in the row's tag.
        if (null == view) {
            view = inflater.inflate(R.layout.adapter_my_music_song_category, null)
            viewHolder = SongViewHolder(view)
            view?.tag = viewHolder
        } else {
            viewHolder = view.tag as SongViewHolder
        }

        val song = getGroup(groupPosition)
        val songAuth = song.auth
        // Songs with auth 7 or 8 are shown disabled
        if (7 == songAuth || 8 == songAuth) {
            viewHolder.songName?.isEnabled = false
            viewHolder.singerName?.isEnabled = false
        } else {
            viewHolder.songName?.isEnabled = true
            viewHolder.singerName?.isEnabled = true
        }

        // Every visibility, tag and listener is set in both branches, so a row recycled across a
        // mode change does not keep stale state.
        if (EditLayout.Mode.EDIT == mode) {
            viewHolder.shortcutMenuButton?.visibility = View.GONE
            viewHolder.checkBox?.visibility = View.VISIBLE
            // The tag is set before the listener and checked state. Restoring isChecked fires the
            // listener, which then writes the same value back to this song instead of to the row's
            // previous song.
            viewHolder.checkBox?.tag = song
            viewHolder.checkBox?.setOnCheckedChangeListener(checkedChangeListener)
            viewHolder.checkBox?.isChecked = song.isSelected
            viewHolder.downloadStatus?.visibility = View.GONE
        } else {
            viewHolder.shortcutMenuButton?.visibility = View.VISIBLE
            viewHolder.shortcutMenuButton?.tag = groupPosition
            viewHolder.shortcutMenuButton?.setOnClickListener(shortcutMenuClickListener)
            viewHolder.checkBox?.visibility = View.GONE
            val status = song.downloadStatus
            viewHolder.downloadStatus?.visibility = View.VISIBLE
            // Each known status gets its label and badge background. Any other value, including
            // null, clears both so a recycled row shows no leftover badge.
            when (status) {
                "DOWNLOADED" -> {
                    viewHolder.downloadStatus?.setText(R.string.downloaded)
                    viewHolder.downloadStatus?.setBackgroundResource(R.drawable.song_status_background)
                }
                "DOWNLOAD_FAILED" -> {
                    viewHolder.downloadStatus?.setText(R.string.downloadFail)
                    viewHolder.downloadStatus?.setBackgroundResource(R.drawable.song_status_background)
                }

                "DOWNLOAD_PAUSE" -> {
                    viewHolder.downloadStatus?.setText(R.string.downloadPause)
                    viewHolder.downloadStatus?.setBackgroundResource(R.drawable.song_status_background)
                }

                "DOWNLOADING" -> {
                    viewHolder.downloadStatus?.setText(R.string.downloading)
                    viewHolder.downloadStatus?.setBackgroundResource(R.drawable.song_status_background)
                }

                "TO_BE_DOWNLOAD" -> {
                    viewHolder.downloadStatus?.setText(R.string.toBeDownload)
                    viewHolder.downloadStatus?.setBackgroundResource(R.drawable.song_status_background)
                }

                else -> {
                    viewHolder.downloadStatus?.text = null
                    viewHolder.downloadStatus?.setBackgroundResource(0)
                }
            }
        }
        // The drawable is passed as the fallback image. The album id tag feeds onAlbumInfoClick.
        viewHolder.albumThumb?.load(song.thumbAlbumCoverPicPath, R.drawable.off_line_album)
        viewHolder.albumThumb?.tag = song.albumId
        viewHolder.albumThumb?.setOnClickListener(albumClickListener)
        viewHolder.songName?.text = song.songName
        viewHolder.singerName?.text = song.singerName

        // The empty check keeps an unset currentSongId from highlighting songs with an empty id.
        if (currentSongId.isNotEmpty() && currentSongId == song.songId) {
            view?.setBackgroundResource(R.drawable.song_item_list_selected_orange)
        } else {
            view?.setBackgroundResource(R.drawable.song_content_list_background_selector_orange)
        }

        // The row root handles taps itself and routes them through onGroupClick, which depends on
        // the SongViewHolder stored in the view's tag.
        view?.setOnClickListener(groupClickListener)

        return view!!
    }

    /**
     * Returns a new list of the selected songs in display order. It is empty when nothing is
     * selected.
     */
    fun getSelectedSongList(): ArrayList<SongItem> {
        val list = ArrayList<SongItem>()
        for (song in songList) {
            if (song.isSelected) {
                list.add(song)
            }
        }
        return ArrayList<SongItem>(list)
    }

    fun setData(songList: List<SongItem>) {
        // The caller's list is copied into the internal list, so later changes to it do not affect
        // the adapter until setData is called again.
        this.songList.clear()
        this.songList.addAll(songList)
        notifyDataSetChanged()
    }

    // Each song has a single quick menu child
    override fun getChild(groupPosition: Int, childPosition: Int): SongItem {
        return getGroup(groupPosition)
    }

    override fun getGroup(groupPosition: Int): SongItem {
        return songList[groupPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // With one child per group, this is always 0.
        return childPosition.toLong()
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Every group has exactly one child whenever the list has any songs. This matches getChild
        // returning the group's own song.
        return if (songList.isNotEmpty()) 1 else 0
    }

    override fun getGroupCount(): Int {
        return songList.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        // The id is the hash of the song id, with null treated as empty. Songs with equal ids, or
        // with equal hashes, share a group id, which matters because hasStableIds returns true.
        return songList[groupPosition].songId.orEmpty().hashCode().toLong()
    }

    /**
     * A copy, so callers cannot change the adapter's list.
     */
    fun getSongList() = ArrayList<SongItem>(songList)

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Caches the row's subviews. Each field is null when the view or that id is absent, which is
     * why every use above is null-safe.
     */
    inner class SongViewHolder(view: View?) {
        var albumThumb: ShapeableImageView? = view?.findViewById(R.id.image_view_album_thumb)
        var songName: TextView? = view?.findViewById(R.id.songName)
        var singerName: TextView? = view?.findViewById(R.id.singerName)
        var downloadStatus: TextView? = view?.findViewById(R.id.downloadStatus)
        var shortcutMenuButton: ImageButton? = view?.findViewById(R.id.shortcutMenuBtn)
        var checkBox: MaterialCheckBox? = view?.findViewById(R.id.checkbox)
    }

    /**
     * Caches the quick-menu views. The three layouts are the click targets, and downloadActionView
     * shows the label and icon.
     */
    inner class QuickMenuViewHolder(view: View?) {
        var singerInfoLayout: RelativeLayout? = view?.findViewById(R.id.singerInfoLayout)
        var addToMusicListLayout: RelativeLayout? = view?.findViewById(R.id.addToMusicListLayout)
        var downloadActionLayout: RelativeLayout? = view?.findViewById(R.id.downloadActionLayout)

        var downloadActionView: TextView? = view?.findViewById(R.id.downloadActionView)
    }

    /**
     * The caller implements this to handle playback, download, removal, adding to a music list and
     * the shortcut menu, receiving either the song or its group position.
     */
    interface OnItemClickListener {
        fun onPlaySongs(title: String, list: List<SongItem>, startIndex: Int)
        fun onDownload(song: SongItem)
        fun onAddToMusicList(song: SongItem)
        fun onClickShortcutMenu(groupPos: Int)
        fun onDeleteDownload(song: SongItem)
    }
}
