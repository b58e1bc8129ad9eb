/*
 * Shows song search results in a RecyclerView, where each row has a cover, song and singer names,
 * a download status label and a quick menu that is open on at most one row at a time. The adapter
 * holds three pieces of state: the song list, the open row index and the now-playing metadata.
 * onBindViewHolder passes all three into SongViewHolder.bind, which sets menu visibility, the
 * playing highlight and which download action to offer. Taps go out through ItemClickListener, and
 * the expand tap reports the row position so the host can pass it back through
 * setExpandedPosition. Every state change redraws all rows with notifyDataSetChanged.
 */
package tw.net.galtedor.v10.search.presentation.adapter

import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultSongItemBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.media.extensions.EMPTY_METADATA
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.QuickMenuUtil

class SongSearchResultAdapter(
        private val clickListener: ItemClickListener,
        private var nowPlaying: MediaMetadataCompat = EMPTY_METADATA
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        val TAG: String = SongSearchResultAdapter::class.java.simpleName
    }

    /**
     * Stays uninitialized until setData runs, and getItemCount checks this so the list shows as
     * empty instead of throwing.
     */
    private lateinit var data: ArrayList<SongItem>

    /**
     * Index of the row whose quick menu is open, or -1 when no menu is open.
     */
    private var expandedPosition: Int = -1

    /**
     * The as? cast skips binding for any holder that is not a SongViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? SongViewHolder)?.bind(data[position], clickListener, expandedPosition == position, nowPlaying)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SongViewHolder(
                AdapterSearchResultSongItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                )
        )
    }

    /**
     * Replacing the list also closes any open menu, because the old index could point at a
     * different song or past the end of the new list.
     */
    fun setData(data: ArrayList<SongItem>) {
        L.i(TAG, "")

        this.data = data

        expandedPosition = -1

        notifyDataSetChanged()
    }

    /**
     * Works as a toggle: with row 3 open, passing 3 gives -1 and closes it, while passing 5 moves
     * the menu to row 5. A full refresh is used so that the row that was open before also redraws
     * collapsed.
     */
    fun setExpandedPosition(position: Int) {
        expandedPosition = if (expandedPosition == position) -1 else position

        notifyDataSetChanged()
    }

    /**
     * Media ids are compared with null read as an empty string, so only a change of track triggers
     * a redraw; new metadata for the same id is not stored.
     */
    fun setNowPlaying(metadata: MediaMetadataCompat) {
        val oldId = nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
        val newId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""

        if (oldId != newId) {
            nowPlaying = metadata
            notifyDataSetChanged()
        }
    }

    /**
     * Always ends with no row open: if nothing is open, -1 equals -1 and stays -1, and otherwise
     * the index is set to -1.
     */
    fun collapse() {
        setExpandedPosition(-1)
    }

    override fun getItemCount(): Int =
            if (::data.isInitialized) {
                data.size
            } else {
                0
            }

    class SongViewHolder(
            private val binding: AdapterSearchResultSongItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs again each time a recycled row is reused, so every view and listener is set here
         * and none is left over from an earlier song.
         */
        fun bind(
                song: SongItem,
                clickListener: ItemClickListener,
                expanded: Boolean,
                nowPlaying: MediaMetadataCompat
        ) {
            binding.imageViewAlbumThumb.load(
                    song.thumbAlbumCoverPicPath,
                    R.drawable.official_playlist_noimg
            )
            binding.textViewSongName.text = song.songName
            binding.textViewSingerName.text = song.singerName

            binding.includeQuickMenu.root.visibility = if (expanded) View.VISIBLE else View.GONE

            binding.textViewSongName.setAuth(song)
            binding.textViewSingerName.setAuth(song)
            binding.textViewDownloadStatus.setDownloadStatus(song.songId)

            itemView.setBackground(song, nowPlaying)

            //播放歌曲
            itemView.setOnClickListener {
                clickListener.onSongClick(song)
            }

            binding.imageViewAlbumThumb.setOnClickListener {
                clickListener.onSongCoverClick(song)
            }

            binding.imageViewQuickMenu.setOnClickListener {
                // adapterPosition is read when the tap happens, not when the row is bound, so it
                // gives the row's current place in the list.
                clickListener.onExpandMenuClick(adapterPosition)
            }

            //用來判斷SingerInfoLayout是否顯示
            QuickMenuUtil.isHideSingerInfo(itemView.context, song.singerId, binding.includeQuickMenu.singerInfoLayout, false)

            //前往歌手頁
            binding.includeQuickMenu.singerInfoLayout.setOnClickListener {
                clickListener.onSingerMenuClick(song)
            }

            //加到歌單
            binding.includeQuickMenu.addToMusicListLayout.setOnClickListener {
                clickListener.onAddListMenuClick(song)
            }

            //刪除下載
            if (DownloadManager.getInstance(itemView.context).getDownloadStatus(song.songId) == "DOWNLOADED") {
                binding.includeQuickMenu.downloadActionView.setText(R.string.removeDownload)
                binding.includeQuickMenu.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_del, 0, 0, 0)

                binding.includeQuickMenu.downloadActionLayout.setOnClickListener {
                    clickListener.onDeleteMenuClick(song)
                }
            } else {
                binding.includeQuickMenu.downloadActionView.setText(R.string.download_song)
                binding.includeQuickMenu.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_download, 0, 0, 0)

                //下載歌曲
                binding.includeQuickMenu.downloadActionLayout.setOnClickListener {
                    clickListener.onDownloadMenuClick(song)
                }
            }
        }
    }

    /**
     * Callbacks the host implements. Each one receives the bound SongItem except
     * onExpandMenuClick, which receives the row position.
     */
    interface ItemClickListener {
        fun onSongClick(song: SongItem)
        fun onSongCoverClick(song: SongItem)
        fun onExpandMenuClick(position: Int)
        fun onSingerMenuClick(song: SongItem)
        fun onAddListMenuClick(song: SongItem)
        fun onDeleteMenuClick(song: SongItem)
        fun onDownloadMenuClick(song: SongItem)
    }
}
