/*
 * Lists songs as rows with cover, name, singer, download status and a collapsible quick menu, and
 * routes every tap to an ItemClickListener. Three fields drive each bind: the song list, the
 * single expanded row index and the now-playing metadata. Each setter changes its field and
 * redraws the whole list with notifyDataSetChanged. onBindViewHolder passes the song, whether its
 * position is the expanded one, and the now-playing metadata to SongViewHolder.bind. bind fills
 * the views through the shared helpers setAuth, setDownloadStatus and setBackground. Tap handlers
 * in the holder's companion forward to the listener, either reading positions at tap time or
 * passing the bound SongItem.
 */
package tw.net.galtedor.article.presentation.adapter

import android.annotation.SuppressLint
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultSongItemBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.media.extensions.EMPTY_METADATA
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.QuickMenuUtil

class SongAdapter(
    private val clickListener: ItemClickListener,
    private var dataSet: List<SongItem> = emptyList(),
    private var nowPlaying: MediaMetadataCompat = EMPTY_METADATA
) : RecyclerView.Adapter<SongAdapter.SongViewHolder>() {
    companion object {
        private val TAG: String = SongAdapter::class.java.simpleName
    }

    /**
     * Position callbacks receive adapter positions read when the tap happens; the other callbacks
     * receive the SongItem bound to the tapped row.
     */
    interface ItemClickListener {
        fun onSongClick(position: Int)
        fun onSongCoverClick(song: SongItem)
        fun onExpandMenuClick(bindingAdapterPosition: Int, absoluteAdapterPosition: Int)
        fun onSingerMenuClick(song: SongItem)
        fun onAddListMenuClick(song: SongItem)
        fun onDeleteMenuClick(song: SongItem)
        fun onDownloadMenuClick(song: SongItem)
    }

    /**
     * Index of the one row whose quick menu is open, or -1 for none. onBindViewHolder compares it
     * with each position, so at most one row is expanded at a time.
     */
    private var expandedPosition = -1

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<SongItem>) {
        L.i(TAG, "")
        this.dataSet = data
        // Reset so that an index from the previous list does not open the menu on an unrelated
        // song in the new one.
        expandedPosition = -1
        this.notifyDataSetChanged()
    }

    // Selecting the already expanded row collapses it again.
    fun setExpandedPosition(position: Int) {
        // Example: with row 3 open, a call with 3 stores -1 and closes it, while a call with 5
        // moves the menu to row 5.
        expandedPosition = if (expandedPosition == position) {
            -1
        } else {
            position
        }
        this.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setNowPlaying(metadata: MediaMetadataCompat) {
        // Only a change of media ID triggers a full refresh, and a missing ID counts as empty
        // text. When the IDs match, the stored metadata is not replaced, even if other fields
        // differ.
        val oldId = nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
        val newId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
        if (oldId != newId) {
            nowPlaying = metadata
            this.notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(
        holder: SongViewHolder,
        position: Int
    ) {
        val song = dataSet[position]
        holder.bind(song, clickListener, expandedPosition == position, nowPlaying)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SongViewHolder {
        val v = AdapterSearchResultSongItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return SongViewHolder(v)
    }

    fun collapse() {
        // Always leaves no row expanded: from -1 the toggle branch yields -1, and from any other
        // index the else branch stores -1.
        setExpandedPosition(-1)
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.adapter_search_result_song_item
    }

    class SongViewHolder(val binding: AdapterSearchResultSongItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun handleSongClick(
                clickListener: ItemClickListener,
                holder: SongViewHolder,
                v: View
            ) {
                // The position is read at tap time rather than captured at bind, so it reflects
                // moves made since binding. RecyclerView can report NO_POSITION when the holder
                // has no current adapter position.
                clickListener.onSongClick(holder.bindingAdapterPosition)
            }

            fun handleCoverClick(clickListener: ItemClickListener, song: SongItem, v: View) {
                clickListener.onSongCoverClick(song)
            }

            fun handleExpandMenuClick(
                clickListener: ItemClickListener,
                holder: SongViewHolder,
                v: View
            ) {
                // Both positions are sent. bindingAdapterPosition is relative to this adapter and
                // absoluteAdapterPosition to the adapter attached to the RecyclerView; they differ
                // when this adapter is nested inside a concatenating adapter.
                clickListener.onExpandMenuClick(
                    holder.bindingAdapterPosition,
                    holder.absoluteAdapterPosition
                )
            }

            fun handleSingerMenuClick(clickListener: ItemClickListener, song: SongItem, v: View) {
                clickListener.onSingerMenuClick(song)
            }

            fun handleAddToListClick(clickListener: ItemClickListener, song: SongItem, v: View) {
                clickListener.onAddListMenuClick(song)
            }

            fun handleDeleteMenuClick(clickListener: ItemClickListener, song: SongItem, v: View) {
                clickListener.onDeleteMenuClick(song)
            }

            fun handleDownloadMenuClick(clickListener: ItemClickListener, song: SongItem, v: View) {
                clickListener.onDownloadMenuClick(song)
            }
        }

        fun bind(
            song: SongItem,
            clickListener: ItemClickListener,
            expanded: Boolean,
            nowPlaying: MediaMetadataCompat
        ) {
            // Every view state and listener is set on each bind, because a recycled holder
            // otherwise keeps what the previous song left there.
            binding.apply {
                imageViewAlbumThumb.load(
                    song.thumbAlbumCoverPicPath,
                    R.drawable.official_playlist_noimg
                )
                textViewSongName.text = song.songName
                textViewSingerName.text = song.singerName

                // The quick menu is visible only on the row whose position equals
                // expandedPosition.
                includeQuickMenu.root.isVisible = expanded

                setAuth(textViewSongName, song)
                setAuth(textViewSingerName, song)
                setDownloadStatus(textViewDownloadStatus, song.songId)
                setBackground(this@SongViewHolder.itemView, song, nowPlaying)
                this@SongViewHolder.itemView.setOnClickListener {
                    handleSongClick(clickListener, this@SongViewHolder, it)
                }
                imageViewAlbumThumb.setOnClickListener {
                    handleCoverClick(clickListener, song, it)
                }
                imageViewQuickMenu.setOnClickListener {
                    handleExpandMenuClick(clickListener, this@SongViewHolder, it)
                }
                QuickMenuUtil.isHideSingerInfo(
                    itemView.context, song.singerId,
                    includeQuickMenu.singerInfoLayout, false
                )
                includeQuickMenu.singerInfoLayout.setOnClickListener {
                    handleSingerMenuClick(clickListener, song, it)
                }
                includeQuickMenu.addToMusicListLayout.setOnClickListener {
                    handleAddToListClick(clickListener, song, it)
                }
                // Only the DOWNLOADED status turns the menu action into removal wired to
                // onDeleteMenuClick. Every other status, including failed or in progress, offers
                // download. The status is queried here separately from the call in
                // setDownloadStatus.
                if (DownloadManager.getInstance(this@SongViewHolder.itemView.context)
                        .getDownloadStatus(song.songId)
                    == "DOWNLOADED"
                ) {
                    includeQuickMenu.downloadActionView.setText(R.string.removeDownload)
                    includeQuickMenu.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.song_del,
                        0, 0, 0
                    )
                    includeQuickMenu.downloadActionLayout.setOnClickListener {
                        handleDeleteMenuClick(clickListener, song, it)
                    }
                } else {
                    includeQuickMenu.downloadActionView.setText(R.string.download_song)
                    includeQuickMenu.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.song_download,
                        0, 0, 0
                    )
                    includeQuickMenu.downloadActionLayout.setOnClickListener {
                        handleDownloadMenuClick(clickListener, song, it)
                    }
                }
            }
        }
    }
}
