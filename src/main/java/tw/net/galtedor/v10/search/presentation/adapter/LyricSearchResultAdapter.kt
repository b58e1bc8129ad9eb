/*
 * Shows songs found by their lyrics, one row per SongItem, with the search keyword colored in the
 * lyric text. A quick menu can open under one row at a time. setData installs the list and keyword
 * together and closes any open menu. setExpandedPosition, collapse and setNowPlaying change that
 * shared state and then redraw every row. Each bind reads the current keyword, expanded position
 * and now-playing metadata from the adapter, so rows follow the latest call. User actions go to
 * ItemClickListener, and fontsColor at the bottom does the keyword highlighting.
 */
package tw.net.galtedor.v10.search.presentation.adapter

import android.support.v4.media.MediaMetadataCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultLyricItemBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.media.extensions.EMPTY_METADATA
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.QuickMenuUtil
import java.util.Locale

class LyricSearchResultAdapter(
    private val clickListener: ItemClickListener,
    private var nowPlaying: MediaMetadataCompat = EMPTY_METADATA
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private val TAG = LyricSearchResultAdapter::class.java.simpleName
    }

    private lateinit var data: ArrayList<SongItem>
    /**
     * Set only together with data in setData, so any bind that can happen (item count above zero)
     * finds it initialized.
     */
    private lateinit var keyword: String
    /**
     * Index of the row whose quick menu is open, or -1 when no menu is open.
     */
    private var expandedPosition: Int = -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the row at expandedPosition is bound as expanded, so at most one quick menu shows.
        when (holder) {
            is SongViewHolder -> holder.bind(
                song = data[position],
                list = data,
                clickListener = clickListener,
                keyword = keyword,
                expanded = expandedPosition == position,
                nowPlaying = nowPlaying,
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SongViewHolder(
            AdapterSearchResultLyricItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    fun setData(data: ArrayList<SongItem>, query: Pair<String, Boolean>) {
        L.i(TAG, "")

        this.data = data
        // Only the string half of the query is kept, and it becomes the text highlighted in each
        // lyric.
        this.keyword = query.first
        // A new result list closes any open menu, since the old index may now point at a different
        // song.
        expandedPosition = -1
        notifyDataSetChanged()
    }

    fun setExpandedPosition(position: Int) {
        // Passing the open row again toggles it closed. With row 3 open, passing 3 gives -1, while
        // passing 5 moves the menu to row 5.
        expandedPosition = if (expandedPosition == position) -1 else position
        notifyDataSetChanged()
    }

    fun setNowPlaying(metadata: MediaMetadataCompat) {
        // Rows are redrawn only when the media id changes. A missing id counts as an empty string,
        // so two metadata objects without ids count as the same track.
        val old = nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
        val new = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
        if (old != new) {
            nowPlaying = metadata
            notifyDataSetChanged()
        }
    }

    /**
     * Passing -1 always ends at -1: an open row gives way to -1, and with none open, -1 equals -1
     * and stays -1.
     */
    fun collapse() = setExpandedPosition(-1)

    override fun getItemCount(): Int = if (::data.isInitialized) data.size else 0

    class SongViewHolder(val binding: AdapterSearchResultLyricItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            song: SongItem,
            list: ArrayList<SongItem>,
            clickListener: ItemClickListener,
            keyword: String,
            expanded: Boolean,
            nowPlaying: MediaMetadataCompat,
        ) {
            binding.imageViewAlbumThumb.load(
                song.thumbAlbumCoverPicPath,
                R.drawable.off_line_album
            )
            binding.textViewSongName.text = song.songName
            binding.textViewSingerName.text = itemView.context.getString(
                R.string.singer_name_and_album_name, song.singerName, song.albumName
            )

            val color = ContextCompat.getColor(itemView.context, R.color.peach_red)
            // Keyword matches in the lyrics are drawn in the peach_red color through fontsColor.
            binding.textViewLyric.text = song.lyrics.fontsColor(keyword, color)

            // Quick Menu
            binding.includeQuickMenu.root.visibility =
                if (expanded) View.VISIBLE else View.GONE

            // Auth
            binding.textViewSongName.setAuth(song)
            binding.textViewSingerName.setAuth(song)
            binding.textViewDownloadStatus.setDownloadStatus(song.songId)

            // Set background
            itemView.setBackground(song, nowPlaying)

            // The listener gets the same list the adapter holds, along with the tapped song.
            itemView.setOnClickListener { clickListener.onSongClick(song, list) }
            binding.imageViewAlbumThumb.setOnClickListener { clickListener.onSongCoverClick(song) }

            /* Quick Menu onClick */
            binding.imageViewQuickMenu.setOnClickListener { clickListener.onExpandMenuClick(adapterPosition) }

            //查看歌手資訊
            QuickMenuUtil.isHideSingerInfo(
                itemView.context,
                song.singerId,
                binding.includeQuickMenu.singerInfoLayout,
                false
            )
            binding.includeQuickMenu.singerInfoLayout.setOnClickListener {
                clickListener.onSingerMenuClick(song)
            }

            //加入音樂清單
            binding.includeQuickMenu.addToMusicListLayout.setOnClickListener {
                clickListener.onAddListMenuClick(song)
            }

            //顯示下載或刪除
            if (DownloadManager.getInstance(itemView.context)
                    .getDownloadStatus(song.songId) == "DOWNLOADED"
            ) {
                // A song whose status is already downloaded offers removal with the delete icon;
                // any other status offers download.
                binding.includeQuickMenu.downloadActionView.setText(R.string.removeDownload)
                binding.includeQuickMenu.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.song_del,
                    0,
                    0,
                    0
                )
                binding.includeQuickMenu.downloadActionLayout.setOnClickListener {
                    clickListener.onDeleteMenuClick(song)
                }
            } else {
                binding.includeQuickMenu.downloadActionView.setText(R.string.download_song)
                binding.includeQuickMenu.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.song_download,
                    0,
                    0,
                    0
                )
                binding.includeQuickMenu.downloadActionLayout.setOnClickListener {
                    clickListener.onDownloadMenuClick(song)
                }
            }
        }
    }

    interface ItemClickListener {
        fun onSongClick(song: SongItem, data: ArrayList<SongItem>)
        fun onSongCoverClick(song: SongItem)
        fun onExpandMenuClick(position: Int)
        fun onSingerMenuClick(song: SongItem)
        fun onAddListMenuClick(song: SongItem)
        fun onDownloadMenuClick(song: SongItem)
        fun onDeleteMenuClick(song: SongItem)
    }
}

/**
 * Colors every case-insensitive occurrence of keyword in this string and returns the text with those
 * spans applied.
 */
fun String.fontsColor(keyword: String, color: Int): Spannable {
    val allString = this
    val spannable: Spannable = SpannableString(allString)
    // Both strings are lowercased with Locale.ROOT so matching ignores case, while the spans are
    // placed on the original text.
    val lowerCaseString = allString.lowercase(Locale.ROOT)
    val lowerCaseKeyword = keyword.lowercase(Locale.ROOT)
    // An empty keyword would match at the same index forever
    if (lowerCaseKeyword.isEmpty()) return spannable
    var startIndex = TextUtils.indexOf(lowerCaseString, lowerCaseKeyword)

    // Each search resumes after the end of the previous match, so matches never overlap. With
    // "aaa" and keyword "aa", only [0,2) is colored. With "Hello hello" and "LLO", the spans are
    // [2,5) and [8,11).
    while (startIndex >= 0) {
        // Exclusive on both ends, so text inserted at a span edge is not colored.
        spannable.setSpan(
            ForegroundColorSpan(color),
            startIndex,
            startIndex + lowerCaseKeyword.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        startIndex = TextUtils.indexOf(
            lowerCaseString,
            lowerCaseKeyword,
            startIndex + lowerCaseKeyword.length
        )
    }

    return spannable
}
