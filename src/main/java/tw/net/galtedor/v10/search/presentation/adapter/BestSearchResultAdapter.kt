/*
 * Displays a mixed list of best-match search results in a RecyclerView, picking each row's layout
 * and holder from its BestMatch's integer type. setData supplies the list and the query pair
 * together, and no row can appear before it runs, because getItemCount reports zero until then.
 * The adapter keeps two pieces of shared display state: the single row whose quick menu is
 * expanded, and the now-playing metadata. It passes both into song and lyric rows on every bind,
 * and any change to either rebinds the whole list. Holders act on nothing themselves; each click
 * hands the bound model to the ItemClickListener given at construction.
 */
package tw.net.galtedor.v10.search.presentation.adapter

import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultBestMatchAlbumItemBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultBestMatchArticleItemBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultBestMatchChannelItemBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultBestMatchEpisodeItemBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultBestMatchMoreTitleBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultBestMatchPodcasterItemBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultBestMatchSingerItemBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultBestMatchTitleBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultBestMatchTrackListItemBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultLyricItemBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultSongItemBinding

import java.util.ArrayList

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.media.extensions.EMPTY_METADATA
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.DownloadStatus
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.editorial.domain.model.ArticleAbstract
import tw.net.galtedor.v10.`object`.AlbumItem
import tw.net.galtedor.v10.`object`.Singer
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.search.domain.model.BestMatch
import tw.net.galtedor.v10.search.domain.model.TrackList
import tw.net.galtedor.v10.utils.QuickMenuUtil

/**
 * clickListener receives every row action. nowPlaying starts as EMPTY_METADATA until setNowPlaying
 * replaces it.
 */
class BestSearchResultAdapter(
    private val clickListener: ItemClickListener,
    private var nowPlaying: MediaMetadataCompat = EMPTY_METADATA
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Tag for the log call in setData.
         */
        private val TAG = BestSearchResultAdapter::class.java.simpleName
    }

    /**
     * Callbacks for every clickable element across all row types. Each receives the model already
     * bound to its row, except onExpandMenuClick, which gets the row's adapter position, and
     * onMoreTitleClick, which gets the whole BestMatch.
     */
    interface ItemClickListener {
        fun onMoreTitleClick(item: BestMatch)
        fun onSingerClick(singer: Singer, isBestMatch: Boolean)
        fun onSongClick(song: SongItem)
        fun onExpandMenuClick(position: Int)
        fun onAddListMenuClick(song: SongItem)
        fun onDeleteMenuClick(song: SongItem)
        fun onDownloadMenuClick(song: SongItem)
        fun onSingerMenuClick(song: SongItem)
        fun onAlbumClick(album: AlbumItem)
        fun onTrackListClick(trackList: TrackList)
        fun onLyricClick(song: SongItem)
        fun onArticleClick(article: ArticleAbstract, isPlay: Boolean)
        fun onPodcasterClick(podcaster: Podcaster)
        fun onEpisodeClick(episode: Episode)
        fun onChannelClick(channel: Channel)
    }

    /**
     * setData replaces this list wholesale. It stays uninitialized until then, which getItemCount
     * guards against.
     */
    private lateinit var data: ArrayList<BestMatch>

    /**
     * Adapter position of the row whose quick menu is open, or -1 when none is, so at most one row
     * is expanded at a time.
     */
    private var expandedPosition = -1
    /**
     * Only first is read, as the keyword for lyric rows. setData sets it in the same call as data,
     * so it is initialized whenever a row exists to bind.
     */
    private lateinit var query: Pair<String, Boolean>

    /**
     * Dispatches on the same type codes as onCreateViewHolder, so each safe cast finds its
     * matching holder. The hard cast of data assumes the BestMatch type agrees with its payload
     * class, and throws ClassCastException if it does not.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // Types 2 and 3 share SingerViewHolder and differ only in the isBestMatch flag
            // forwarded to onSingerClick.
            2 -> {
                (holder as? SingerViewHolder)?.bind((data[position].data) as Singer, true, clickListener)
            }

            3 -> {
                (holder as? SingerViewHolder)?.bind((data[position].data) as Singer, false, clickListener)
            }

            // A song row is drawn expanded when its position equals expandedPosition, so rebinding
            // after that field changes opens or closes its menu.
            4 -> {
                (holder as? SongViewHolder)?.bind((data[position].data) as SongItem, clickListener, expandedPosition == position, nowPlaying)
            }

            5 -> {
                (holder as? AlbumViewHolder)?.bind((data[position].data) as AlbumItem, clickListener)
            }

            6 -> {
                (holder as? TrackListViewHolder)?.bind((data[position].data) as TrackList, clickListener)
            }

            // Lyric rows also get query.first as the keyword to pass to fontsColor.
            7 -> {
                (holder as? LyricViewHolder)?.bind((data[position].data) as SongItem, clickListener, query.first, expandedPosition == position, nowPlaying)
            }

            8 -> {
                (holder as? ArticleViewHolder)?.bind((data[position].data) as ArticleAbstract, clickListener)
            }

            9 -> {
                (holder as? PodcasterViewHolder)?.bind((data[position].data) as Podcaster, clickListener)
            }

            10 -> {
                (holder as? EpisodeViewHolder)?.bind((data[position].data) as Episode, clickListener)
            }

            11 -> {
                (holder as? ChannelViewHolder)?.bind((data[position].data) as Channel, clickListener)
            }

            // Title rows take the whole BestMatch. Any type not listed here, for example 1, falls
            // to else and binds as a more-title row.
            0 -> {
                (holder as? TitleViewHolder)?.bind(data[position])
            }

            else -> {
                (holder as? MoreTitleViewHolder)?.bind(data[position], clickListener)
            }
        }
    }

    /**
     * Mirrors the dispatch in onBindViewHolder. Every type not listed inflates the more-title
     * layout, so an unknown code still yields a row rather than failing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val binding = AdapterSearchResultBestMatchTitleBinding.inflate(inflater, parent, false)
                TitleViewHolder(binding)
            }

            // One singer layout serves both singer types. Only the bind step tells them apart.
            3, 2 -> {
                val binding = AdapterSearchResultBestMatchSingerItemBinding.inflate(inflater, parent, false)
                SingerViewHolder(binding)
            }

            4 -> {
                val binding = AdapterSearchResultSongItemBinding.inflate(inflater, parent, false)
                SongViewHolder(binding)
            }

            // Lyric rows use their own layout even though they carry a SongItem like type 4.
            7 -> {
                val binding = AdapterSearchResultLyricItemBinding.inflate(inflater, parent, false)
                LyricViewHolder(binding)
            }

            5 -> {
                val binding = AdapterSearchResultBestMatchAlbumItemBinding.inflate(inflater, parent, false)
                AlbumViewHolder(binding)
            }

            6 -> {
                val binding = AdapterSearchResultBestMatchTrackListItemBinding.inflate(inflater, parent, false)
                TrackListViewHolder(binding)
            }

            8 -> {
                val binding = AdapterSearchResultBestMatchArticleItemBinding.inflate(inflater, parent, false)
                ArticleViewHolder(binding)
            }

            9 -> {
                val binding = AdapterSearchResultBestMatchPodcasterItemBinding.inflate(inflater, parent, false)
                PodcasterViewHolder(binding)
            }

            10 -> {
                val binding = AdapterSearchResultBestMatchEpisodeItemBinding.inflate(inflater, parent, false)
                EpisodeViewHolder(binding)
            }

            11 -> {
                val binding = AdapterSearchResultBestMatchChannelItemBinding.inflate(inflater, parent, false)
                ChannelViewHolder(binding)
            }

            else -> {
                val binding = AdapterSearchResultBestMatchMoreTitleBinding.inflate(inflater, parent, false)
                MoreTitleViewHolder(binding)
            }
        }
    }

    /**
     * Clears any expansion, because a position from the old list would point at an unrelated row
     * in the new one. The whole list is then rebound.
     */
    fun setData(data: ArrayList<BestMatch>, query: Pair<String, Boolean>) {
        L.i(TAG, "")
        this@BestSearchResultAdapter.data = data
        this@BestSearchResultAdapter.query = query
        expandedPosition = -1
        this@BestSearchResultAdapter.notifyDataSetChanged()
    }

    /**
     * Works as a toggle: passing the already-expanded position closes it, and any other position
     * moves the single expansion there. For example, with 3 expanded, passing 3 stores -1, while
     * passing 5 stores 5. That closes row 3 and opens row 5 in one full refresh.
     */
    fun setExpandedPosition(position: Int) {
        expandedPosition = if (expandedPosition == position) {
            -1
        } else {
            position
        }
        notifyDataSetChanged()
    }

    /**
     * Rebinds only when the media ID changes, so updated metadata for the same item causes no
     * refresh. A missing ID on either side is compared as the empty string.
     */
    fun setNowPlaying(metadata: MediaMetadataCompat) {
        val mediaId = nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
        val newId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""

        if (mediaId != newId) {
            nowPlaying = metadata
            notifyDataSetChanged()
        }
    }

    /**
     * Passing -1 always ends at -1. If nothing is expanded, the toggle maps -1 to -1; otherwise -1
     * differs from the stored value and is stored.
     */
    fun collapse() {
        ///收歸
        setExpandedPosition(-1)
    }

    override fun getItemCount(): Int {
        // Returning zero before setData keeps RecyclerView from calling getItemViewType or
        // onBindViewHolder, which read data without a guard.
        return if (this::data.isInitialized) {
            data.size
        } else {
            0
        }
    }

    /**
     * Returns the BestMatch type unchanged. These codes drive both holder creation and binding.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].type
    }

    /**
     * Shows the payload's toString() as a heading, with no click handling.
     */
    class TitleViewHolder(val binding: AdapterSearchResultBestMatchTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: BestMatch) {
            binding.textViewBestMatchTitle.text = item.data.toString()
        }
    }

    /**
     * Loads the singer picture with off_line_singer as fallback and reports clicks together with
     * the flag received from onBindViewHolder.
     */
    class SingerViewHolder(val binding: AdapterSearchResultBestMatchSingerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(singer: Singer, isBestMatch: Boolean, clickListener: ItemClickListener) {
            binding.imageViewArtist.load(
                singer.picPath, R.drawable.off_line_singer
            )
            binding.textViewBestMatchSingerName.text = singer.name

            itemView.setOnClickListener {
                clickListener.onSingerClick(singer, isBestMatch)
            }
        }
    }

    /**
     * Holder for type 4. It also hosts the shared quick menu, whose entries report singer,
     * add-to-list and download actions for this song.
     */
    class SongViewHolder(val binding: AdapterSearchResultSongItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(song: SongItem,
                 clickListener: ItemClickListener,
                 expanded: Boolean,
                 nowPlaying: MediaMetadataCompat) {
            binding.imageViewAlbumThumb.load(
                song.thumbAlbumCoverPicPath, R.drawable.off_line_album
            )
            binding.textViewSongName.text = song.songName
            binding.textViewSingerName.text = song.singerName


            // Visibility is set in both states because a recycled holder otherwise keeps what an
            // earlier row left.
            binding.includeQuickMenu.root.visibility = if (expanded) View.VISIBLE else View.GONE
            binding.textViewSongName.setAuth(song)
            binding.textViewSingerName.setAuth(song)

            binding.textViewDownloadStatus.setDownloadStatus(song.songId)

            // The now-playing metadata reaches each row here, on every bind.
            itemView.setBackground(song, nowPlaying)

            itemView.setOnClickListener { clickListener.onSongClick(song) }
            // Reads adapterPosition when clicked rather than capturing position at bind time, so
            // the value reflects the row's current place.
            binding.imageViewQuickMenu.setOnClickListener {
                clickListener.onExpandMenuClick(adapterPosition)
            }

            QuickMenuUtil.isHideSingerInfo(itemView.context, song.singerId, binding.includeQuickMenu.singerInfoLayout, false)

            // Listeners are reassigned on every bind so a recycled holder never reports the
            // previous row's song.
            binding.includeQuickMenu.singerInfoLayout.setOnClickListener {
                clickListener.onSingerMenuClick(song)
            }
            binding.includeQuickMenu.addToMusicListLayout.setOnClickListener {
                clickListener.onAddListMenuClick(song)
            }

            // The download entry is chosen on each bind from DownloadManager's status string.
            // Exactly "DOWNLOADED" offers removal through onDeleteMenuClick; any other value
            // offers a download through onDownloadMenuClick. Both branches replace the text, icon
            // and listener, so no stale action survives recycling.
            if (DownloadManager.getInstance(itemView.context).getDownloadStatus(song.songId) == "DOWNLOADED") {
                binding.includeQuickMenu.downloadActionView.setText(R.string.removeDownload)
                binding.includeQuickMenu.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_del, 0, 0, 0)
                binding.includeQuickMenu.downloadActionLayout.setOnClickListener {
                    clickListener.onDeleteMenuClick(song)
                }
            } else {
                binding.includeQuickMenu.downloadActionView.setText(R.string.download_song)
                binding.includeQuickMenu.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_download, 0, 0, 0)
                binding.includeQuickMenu.downloadActionLayout.setOnClickListener {
                    clickListener.onDownloadMenuClick(song)
                }
            }
        }
    }

    /**
     * Shows album cover, name and singer, and reports the album on click.
     */
    class AlbumViewHolder(val binding: AdapterSearchResultBestMatchAlbumItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(album: AlbumItem, clickListener: ItemClickListener) {
            binding.imageViewAlbumThumb.load(
                album.thumbAlbumCoverPicPath, R.drawable.off_line_album
            )
            binding.textViewAlbumName.text = album.albumName
            binding.textViewArtistName.text = album.singerName

            itemView.setOnClickListener { clickListener.onAlbumClick(album) }
        }
    }

    /**
     * Shows the track-list cover with gracrnote_list_icon as fallback, plus its name.
     */
    class TrackListViewHolder(val binding: AdapterSearchResultBestMatchTrackListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(trackList: TrackList, clickListener: ItemClickListener) {
            binding.imageViewTrackList.load(
                trackList.cover, R.drawable.gracrnote_list_icon
            )
            binding.textViewTrackListName.text = trackList.name

            itemView.setOnClickListener { clickListener.onTrackListClick(trackList) }
        }
    }

    /**
     * Holder for type 7. It repeats the song row's quick menu, background and download handling,
     * and adds lyric text and a combined singer and album line.
     */
    class LyricViewHolder(val binding: AdapterSearchResultLyricItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(song: SongItem,
                 clickListener: ItemClickListener,
                 keyword: String,
                 expanded: Boolean,
                 nowPlaying: MediaMetadataCompat) {

            binding.imageViewAlbumThumb.load(
                song.thumbAlbumCoverPicPath, R.drawable.off_line_album
            )
            binding.textViewSongName.text = song.songName
            // The string resource is formatted with singerName and albumName, in that order.
            binding.textViewSingerName.text = itemView.context.getString(R.string.singer_name_and_album_name, song.singerName, song.albumName)

            // Recomputed on every bind, because the keyword comes from the latest setData call.
            val lyrics = song.lyrics.fontsColor(keyword, ContextCompat.getColor(itemView.context, R.color.peach_red))
            binding.textViewLyric.text = lyrics

            // Set in both states for the same recycling reason as in song rows.
            binding.includeQuickMenu.root.visibility = if (expanded) View.VISIBLE else View.GONE

            binding.textViewSongName.setAuth(song)
            binding.textViewSingerName.setAuth(song)

            binding.textViewDownloadStatus.setDownloadStatus(song.songId)

            itemView.setBackground(song, nowPlaying)
            // Unlike song rows, a click on the row itself goes to onLyricClick.
            itemView.setOnClickListener {
                clickListener.onLyricClick(song)
            }

            binding.imageViewQuickMenu.setOnClickListener {
                clickListener.onExpandMenuClick(adapterPosition)
            }

            QuickMenuUtil.isHideSingerInfo(itemView.context, song.singerId, binding.includeQuickMenu.singerInfoLayout, false)

            binding.includeQuickMenu.singerInfoLayout.setOnClickListener {
                clickListener.onSingerMenuClick(song)
            }
            binding.includeQuickMenu.addToMusicListLayout.setOnClickListener {
                clickListener.onAddListMenuClick(song)
            }

            // Same status rule as the song row: only the exact "DOWNLOADED" string switches the
            // entry to removal.
            if (DownloadManager.getInstance(itemView.context).getDownloadStatus(song.songId) == "DOWNLOADED") {
                binding.includeQuickMenu.downloadActionView.setText(R.string.removeDownload)
                binding.includeQuickMenu.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_del, 0, 0, 0)
                binding.includeQuickMenu.downloadActionLayout.setOnClickListener {
                    clickListener.onDeleteMenuClick(song)
                }
            } else {
                binding.includeQuickMenu.downloadActionView.setText(R.string.download_song)
                binding.includeQuickMenu.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_download, 0, 0, 0)
                binding.includeQuickMenu.downloadActionLayout.setOnClickListener {
                    clickListener.onDownloadMenuClick(song)
                }
            }
        }
    }

    /**
     * Shows only the title. Clicks always pass false for isPlay.
     */
    class ArticleViewHolder(val binding: AdapterSearchResultBestMatchArticleItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(article: ArticleAbstract, clickListener: ItemClickListener) {
            binding.textViewArticleTitle.text = article.title
            itemView.setOnClickListener { clickListener.onArticleClick(article, false) }
        }
    }

    /**
     * Shows the payload's toString(), like TitleViewHolder, but is clickable and hands the whole
     * BestMatch to onMoreTitleClick.
     */
    class MoreTitleViewHolder(val binding: AdapterSearchResultBestMatchMoreTitleBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: BestMatch, clickListener: ItemClickListener) {
            binding.textViewBestMatchMoreTitle.text = item.data.toString()

            itemView.setOnClickListener { clickListener.onMoreTitleClick(item) }
        }
    }

    /**
     * Loads the small picture with podcaster_default_icon as fallback, plus the name.
     */
    class PodcasterViewHolder(val binding: AdapterSearchResultBestMatchPodcasterItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(podcaster: Podcaster, clickListener: ItemClickListener) {
            binding.imageViewPodcaster.load(
                podcaster.picSmall, R.drawable.podcaster_default_icon, 180, 180
            )
            binding.textViewBestMatchPodcasterName.text = podcaster.name
            itemView.setOnClickListener { clickListener.onPodcasterClick(podcaster) }
        }
    }

    /**
     * The download badge follows the episode's own downloadInfo rather than DownloadManager as in
     * song rows.
     */
    class EpisodeViewHolder(val binding: AdapterSearchResultBestMatchEpisodeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(episode: Episode, clickListener: ItemClickListener) {
            binding.imageViewEpisode.load(
                episode.picSmall, R.drawable.off_line_podcast, 180, 180
            )
            binding.textViewEpisodeName.text = episode.title
            // Shown only for DOWNLOADED and explicitly hidden otherwise, so a recycled row does
            // not keep the badge.
            if (episode.downloadInfo.downloadStatus == DownloadStatus.DOWNLOADED) {
                binding.textViewEpisodeDownloadStatus.visibility = View.VISIBLE
            } else {
                binding.textViewEpisodeDownloadStatus.visibility = View.GONE
            }
            binding.textViewChannelNameOfEpisode.text = episode.channelName

            itemView.setOnClickListener { clickListener.onEpisodeClick(episode) }
        }
    }

    /**
     * Loads the channel's small picture with off_line_podcast as fallback, plus its name, and
     * reports the channel on click.
     */
    class ChannelViewHolder(val binding: AdapterSearchResultBestMatchChannelItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(channel: Channel, clickListener: ItemClickListener) {
            binding.imageViewChannel.load(
                channel.picSmall, R.drawable.off_line_podcast, 180, 180
            )
            binding.textViewChannelName.text = channel.name
            itemView.setOnClickListener { clickListener.onChannelClick(channel) }
        }
    }
}
