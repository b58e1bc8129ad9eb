/*
 * Shows one editorial article as a single scrolling list and wires its buttons to playback,
 * sharing, collecting and download actions. The list is one ConcatAdapter built from section
 * adapters: header, optional pieces and share row, shuffle play, songs, track lists, albums and a
 * footer. ArticleViewModel LiveData fills those adapters, and a section is removed when its data
 * arrives empty. Playback goes through MediaViewModel queues. The fragment is also the callback
 * for DownloadManager while resumed, and for ThemeSongListContentManager after a track list play
 * request.
 */
package tw.net.galtedor.article.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentArticleBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.article.domain.model.Piece
import tw.net.galtedor.article.domain.model.TrackList
import tw.net.galtedor.article.presentation.ArticleViewModel
import tw.net.galtedor.article.presentation.HeaderClickListener
import tw.net.galtedor.article.presentation.PieceClickListener
import tw.net.galtedor.article.presentation.ShuffleClickListener
import tw.net.galtedor.article.presentation.adapter.AlbumGroupAdapter
import tw.net.galtedor.article.presentation.adapter.FooterAdapter
import tw.net.galtedor.article.presentation.adapter.HeaderAdapter
import tw.net.galtedor.article.presentation.adapter.PieceAdapter
import tw.net.galtedor.article.presentation.adapter.SectionTitleAdapter
import tw.net.galtedor.article.presentation.adapter.ShareAdapter
import tw.net.galtedor.article.presentation.adapter.ShufflePlayAdapter
import tw.net.galtedor.article.presentation.adapter.SongAdapter
import tw.net.galtedor.article.presentation.adapter.TrackListAdapter
import tw.net.galtedor.common.MusicViewModel
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.media.domain.QueueRule
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.showCollectSnackbar
import tw.net.galtedor.core.toMusicList
import tw.net.galtedor.v10.activity.CastActivity
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.fragment.theme.OnThemeInfoListener
import tw.net.galtedor.v10.fragment.theme.manager.ThemeSongListContentManager
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.player.helper.MusicEventHelper
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.presentation.fragment.clickDeleteShortcut
import tw.net.galtedor.v10.search.presentation.fragment.clickDownloadShortcut
import tw.net.galtedor.v10.search.presentation.fragment.clickSingerShortcut
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.IntentUtil
import tw.net.galtedor.v10.utils.ShareUtils
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

/**
 * The fragment implements every click and callback interface itself, so each adapter and manager
 * is handed this instance rather than a separate listener object.
 */
class ArticleFragment : Fragment(),
    HeaderClickListener,
    PieceClickListener,
    SongAdapter.ItemClickListener,
    TrackListAdapter.TrackListClickListener,
    ShuffleClickListener,
    DownloadManager.DownloadCallback,
    ThemeSongListContentManager.Callback {

    /**
     * Copied from the arguments bundle in onAttach; articleTitle is later replaced by the loaded
     * article's title.
     */
    private var articleId: String? = null
    private var articleTitle: String? = null
    /**
     * Starts as the is_expanded argument; after that it is set from the header's toggle state in
     * onTitleClick.
     */
    private var isExpanded = false
    /**
     * Cleared by the first songs emission, so auto play happens at most once per fragment
     * instance.
     */
    private var isAutoPlay = false
    /**
     * When true, the queue extras also carry SearchRepository.musicClickCode.
     */
    private var isFromSearch = false

    /**
     * Backing field for the view binding; it is set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: FragmentArticleBinding? = null
    /**
     * Throws if read outside the view lifecycle, so it is only used from view creation up to
     * onDestroyView.
     */
    private val binding get() = _binding!!

    private val articleViewModel: ArticleViewModel by viewModel()
    val musicViewModel: MusicViewModel by viewModel()
    /**
     * Shared with the host activity through sharedViewModel, so queue and now-playing state match
     * other screens of the same activity.
     */
    val mediaViewModel: MediaViewModel by sharedViewModel()


    /**
     * Built in onViewCreated; sections are added to it and removed from it at runtime by adapter
     * instance.
     */
    private lateinit var concatAdapter: ConcatAdapter
    /**
     * These three are created with the fragment; the other section adapters are recreated on each
     * view creation.
     */
    private val headerAdapter = HeaderAdapter(this)
    private val pieceAdapter = PieceAdapter(this)
    private val shufflePlayAdapter = ShufflePlayAdapter(this)

    private lateinit var shareAdapter: ShareAdapter
    private lateinit var songAdapter: SongAdapter
    private lateinit var trackListSectionTitleAdapter: SectionTitleAdapter
    private lateinit var trackListAdapter: TrackListAdapter
    private lateinit var albumSectionTitleAdapter: SectionTitleAdapter
    private lateinit var albumGroupAdapter: AlbumGroupAdapter

    /**
     * With view type isolation off, child adapters share one view type space, so equal view type
     * ids from different adapters are treated as the same kind of ViewHolder.
     */
    private val concatConfig = ConcatAdapter.Config.Builder()
        .setIsolateViewTypes(false)
        .build()

    companion object {

        val TAG: String = ArticleFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(
            id: String,
            title: String? = null,
            isExpanded: Boolean = true,
            isAutoPlay: Boolean = false
        ): ArticleFragment {

            L.d("id = $id, title = $title")

            // The Bundle is the receiver of run, so this@run inside apply refers to the bundle,
            // not the new fragment.
            return Bundle().run {
                putString("article_id", id)
                // A null title is stored as an empty string, so articleTitle is never null when
                // the argument is present.
                putString("article_title", title ?: "")
                putBoolean("is_expanded", isExpanded)
                putBoolean("is_auto_play", isAutoPlay)
                ArticleFragment().apply { arguments = this@run }
            }
        }

        @JvmStatic
        fun newInstanceFromSearch(
            id: String,
            title: String? = null,
            isExpanded: Boolean = true,
            isAutoPlay: Boolean = false
        ): ArticleFragment {
            // newInstance has already set the arguments, so the flag is added to that same bundle.
            return newInstance(id, title, isExpanded, isAutoPlay).apply {
                arguments?.putBoolean("is_from_search", true)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.p()

        // getBoolean returns false for a missing key, so a fragment built without the factories
        // starts collapsed, without auto play and not from search.
        arguments?.run {
            articleId = getString("article_id")
            articleTitle = getString("article_title")
            isExpanded = getBoolean("is_expanded")
            isAutoPlay = getBoolean("is_auto_play")
            isFromSearch = getBoolean("is_from_search")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.p()
        _binding = FragmentArticleBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Builds all section adapters and the ConcatAdapter; data arrives later through the observers
     * set up in onActivityCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        binding.recyclerView.apply {

            layoutManager =
                LinearLayoutManager(
                    activity
                )

            shareAdapter = ShareAdapter(this@ArticleFragment)
            songAdapter = SongAdapter(this@ArticleFragment)
            trackListSectionTitleAdapter =
                SectionTitleAdapter(R.string.editorial_more_theme)
            trackListAdapter = TrackListAdapter(this@ArticleFragment)
            albumSectionTitleAdapter =
                SectionTitleAdapter(R.string.editorial_more_album)
            // Takes the window width and a click handler that opens album info, and starts from
            // the list status kept in the view model, so state saved in onDestroyView comes back
            // when the view is rebuilt.
            albumGroupAdapter = AlbumGroupAdapter(
                DisplayUtil.getWindowWidth(activity),
                { album ->
                    L.p()
                    OnAlbumInfoClickListener(activity, album.id).onClick(null)
                },
                articleViewModel.listStatus
            )

            // Default order: header, shuffle play, songs, track list title and list, album title
            // and groups, footer.
            concatAdapter = ConcatAdapter(
                concatConfig,
                headerAdapter,
                shufflePlayAdapter,
                songAdapter,
                trackListSectionTitleAdapter,
                trackListAdapter,
                albumSectionTitleAdapter,
                albumGroupAdapter,
                FooterAdapter()
            ).apply {
                // When expanded, pieces and share are inserted right after the header, for example
                // header, pieces, share, shuffle play, songs and so on; the header adapter's own
                // flag is set to false here.
                if (isExpanded) {
                    headerAdapter.isExpanded = false
                    addAdapter(1, pieceAdapter)
                    addAdapter(2, shareAdapter)
                }
            }

            // Setting the adapter here means the list exists before any data, but the RecyclerView
            // is made visible only once the article loads.
            adapter = concatAdapter

        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.run {

            (this as CastActivity).moveDownCastController()

            if (this is MainActivity) {
                hideTabBar()
                lockNavigationDrawer()
            }

            ActionBarUtil.Builder(this as AppCompatActivity)
                .showBackButton()
                .setTitle(articleTitle)
                .setTitleMarquee(true)
                .build()
        }

        // The progress bar follows the loading flag: visible while true, gone otherwise.
        articleViewModel.isLoading.observe(viewLifecycleOwner) {

            if (it) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }

        articleViewModel.message.observe(viewLifecycleOwner) {
            shortSnackbar(binding.recyclerView, it)
        }

        // Each article emission logs a screen view, refreshes the action bar title with the loaded
        // title, and fills the header and shuffle adapters.
        articleViewModel.getArticle(articleId).observe(viewLifecycleOwner) {

            articleTitle = it.title
            // Made of a fixed prefix, the type name, the title and the id in parentheses; for type
            // "A", title "B" and id "7" the suffix is _A_B(7).
            val screenName = "編輯室_" + it.typeName + "_" + articleTitle + "(" + articleId + ")"
            FATracker.setScreenView(context, screenName, TAG)

            ActionBarUtil.Builder(activity as AppCompatActivity)
                .showBackButton()
                .setTitle(articleTitle)
                .setTitleMarquee(true)
                .build()

            headerAdapter.setData(it.image, it.title, it.description)
            // Passes the song count and the duration converted to Int.
            shufflePlayAdapter.setData(it.songs.size, it.duration.toInt())

            binding.recyclerView.visibility = View.VISIBLE
        }

        articleViewModel.pieces.observe(viewLifecycleOwner) {
            pieceAdapter.submitList(it)
        }

        // An empty list removes both the shuffle button and the song section; otherwise the songs
        // are handed to SongAdapter.
        articleViewModel.songs.observe(viewLifecycleOwner) {

            if (it.isEmpty()) {
                concatAdapter.apply {
                    removeAdapter(shufflePlayAdapter)
                    removeAdapter(songAdapter)
                }
            } else {
                songAdapter.setData(it)
            }

            // Auto play runs after the songs are set and only once, because the flag is cleared
            // before playback starts; startActivity = false keeps the player screen from opening.
            if (isAutoPlay) {
                L.p()
                isAutoPlay = false
                playArticleSong(startActivity = false)
            }
        }

        articleViewModel.trackList.observe(viewLifecycleOwner) {

            if (it.isEmpty()) {
                concatAdapter.apply {
                    removeAdapter(trackListSectionTitleAdapter)
                    removeAdapter(trackListAdapter)
                }
            } else {
                trackListAdapter.setData(it)
            }
        }

        articleViewModel.albums.observe(viewLifecycleOwner) {

            if (it.isEmpty()) {
                concatAdapter.apply {
                    removeAdapter(albumSectionTitleAdapter)
                    removeAdapter(albumGroupAdapter)
                }

            } else {
                albumGroupAdapter.setData(it)
            }
        }

        // The snackbar action opens ChooseMusicListActivity for the last collected song, with the
        // default list name from the view model.
        musicViewModel.getCollectMessage().observe(viewLifecycleOwner) {

            showCollectSnackbar(binding.recyclerView, it) {
                val song: SongItem? = musicViewModel.collectSong
                val defaultListName: String? = musicViewModel.defaultMusicListName
                if (song != null) {
                    ChooseMusicListActivity.start(
                        requireActivity(),
                        arrayListOf(song),
                        true,
                        defaultListName,
                        false
                    )
                }
            }
        }

        // Now-playing metadata goes straight to SongAdapter so it can mark the current song.
        mediaViewModel.metadata.observe(viewLifecycleOwner, songAdapter::setNowPlaying)
    }

    override fun onStart() {
        super.onStart()
        L.p()
    }

    override fun onResume() {
        super.onResume()
        L.p()
        // Records this screen as the last one shown in crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)

        // Download events reach this fragment only between onResume and onPause, because the
        // callback is registered here and cleared in onPause.
        DownloadManager
            .getInstance(context)
            .setDownloadCallback(this)
    }

    override fun onPause() {
        super.onPause()
        L.p()

        DownloadManager
            .getInstance(context)
            .setDownloadCallback(null)
    }

    override fun onStop() {
        super.onStop()
        L.p()
    }

    /**
     * Called before the fragment itself is destroyed; the adapters remain, but the binding must
     * not be used after this.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        L.p()

        // The album list status moves back to the view model, which outlives the view, so the next
        // AlbumGroupAdapter starts from it.
        articleViewModel.listStatus = albumGroupAdapter.listStatus

        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        L.p()
    }

    override fun onDetach() {
        super.onDetach()
        L.p()
    }

    /**
     * The argument is the header's state before the click: true collapses by removing pieces and
     * share, false restores them at indices 1 and 2 after the header.
     */
    override fun onTitleClick(isExpanded: Boolean) {

        L.d("isExpanded = $isExpanded")

        if (isExpanded) {
            concatAdapter.apply {
                removeAdapter(pieceAdapter)
                removeAdapter(shareAdapter)

            }
        } else {
            concatAdapter.apply {
                addAdapter(1, pieceAdapter)
                addAdapter(2, shareAdapter)
            }
        }
        // The stored flag is the opposite of the state passed in, which matches the new layout.
        this.isExpanded = !isExpanded
    }

    override fun onImageClick(piece: Piece) {
        IntentUtil.toWebBrowser(context, piece.actionLink)
        FATracker.logEvent(context, "點擊_文章_圖片連結")
    }

    override fun onVideoClick(piece: Piece) {
        IntentUtil.toWebBrowser(context, piece.actionLink)
    }

    /**
     * position is inside SongAdapter, while absoluteAdapterPosition is inside the whole
     * ConcatAdapter, so the scroll uses the latter.
     */
    override fun onExpandMenuClick(position: Int, absoluteAdapterPosition: Int) {
        L.d("position = $position , absoluteAdapterPosition = $absoluteAdapterPosition")

        songAdapter.setExpandedPosition(position)

        // An invalid target position is ignored
        try {
            binding.recyclerView.smoothScrollToPosition(absoluteAdapterPosition)
        } catch (e: IllegalArgumentException) {
        }
    }

    override fun onSongCoverClick(song: SongItem) {
        OnAlbumInfoClickListener(activity, song.albumId).onClick(null)
    }

    /**
     * Starts the article queue at the tapped song index and opens the player, the default of
     * playArticleSong.
     */
    override fun onSongClick(position: Int) {
        L.p()
        playArticleSong(position)
    }

    override fun onSingerMenuClick(song: SongItem) {
        L.p()
        clickSingerShortcut(activity, song)
    }

    override fun onAddListMenuClick(song: SongItem) {
        L.p()
        activity?.run {

            // Stops here without collecting when the permission check fails.
            if (!Permission.checkPermission(this, "F1001")) return

            FATracker.logEvent(this, "收藏_歌曲")
            musicViewModel.collect(song, song.albumName, true)

            // The song row's menu is closed only after a collect request is made.
            songAdapter.collapse()
        }
    }

    override fun onDeleteMenuClick(song: SongItem) {
        L.p()
        songAdapter.collapse()
        clickDeleteShortcut(activity, song)
    }

    override fun onDownloadMenuClick(song: SongItem) {
        L.p()
        songAdapter.collapse()
        clickDownloadShortcut(activity, song)
    }

    override fun onTrackListClick(trackList: TrackList) {
        L.p()
        OnThemeInfoListener(activity, trackList.id, trackList.name).onClick(null)
    }

    override fun onTrackListPlayClick(trackList: TrackList) {
        L.p()
        ThemeSongListContentManager.getInstance(context)
            .executeBySongListId(this, trackList.id, "xml", "0", false)
    }

    /**
     * Queues all article songs with the REPEAT_SHUFFLE rule under the theme list name, which is an
     * empty string before the article has loaded.
     */
    override fun doShufflePlay() {
        L.p()

        // Key 15 carries the article id, the same key used in playArticleSong and
        // getContentSuccess.
        val extras = SparseArray<String>().apply {
            append(15, articleId)
            if (isFromSearch) {
                // Only the key matters here; its value is null.
                append(SearchRepository.musicClickCode, null)
            }
        }

        mediaViewModel.updateQueueWithRule(
            articleViewModel.getArticle().value?.themeListName ?: "",
            articleViewModel.songs.value.toMusicList(),
            QueueRule.REPEAT_SHUFFLE,
            sources = extras
        )
    }

    override fun doShare() {
        L.p()
        FATracker.logEvent(context, "分享_文章")

        activity?.let {
            // The share link is the article share URL with the article id appended, sent only when
            // the permission check passes.
            if (Permission.checkPermission(it, "F0005")) {
                ShareUtils.shareLink(
                    it,
                    ApiURL.GET_ARTICLE_SHARE_CONTENT + articleId
                )
            }
        }
    }

    /**
     * Logs a play event with id and title joined by an underscore, such as 12_Title, then replaces
     * the queue with the article songs starting at position.
     */
    private fun playArticleSong(position: Int = 0, startActivity: Boolean = true) {
        L.p()

        Bundle().run {
            putString("article_id_name", "${articleId}_$articleTitle")
            FATracker.logEvent(context, "播放_文章_歌曲", this)
        }

        val extras = SparseArray<String>().apply {
            append(15, articleId)
            if (isFromSearch) {
                append(SearchRepository.musicClickCode, null)
            }
        }

        mediaViewModel.updateQueue(
            articleViewModel.getArticle().value?.themeListName ?: "",
            articleViewModel.songs.value.toMusicList(),
            position,
            startActivity,
            extras
        )
    }

    /**
     * Rebinds every section, because a download or auth change may affect any row.
     */
    private fun refreshConcatAdapter() {
        L.p()

        // Launching on lifecycleScope runs the notify on the main dispatcher, whichever thread
        // called the callback, and skips it once the lifecycle is destroyed.
        lifecycleScope.launch { concatAdapter.notifyDataSetChanged() }
    }

    override fun onDownloadStatusChange(songId: String?) {
        refreshConcatAdapter()
    }

    /**
     * Song replacement is not handled; the other download events trigger a full list refresh.
     */
    override fun onGetNewSong(oldSongId: String?, newSong: SongItem?) {}

    override fun onAllDownloadStatusChange() {
        refreshConcatAdapter()
    }

    /**
     * The dialog is shown from lifecycleScope, so it is created on the main thread.
     */
    override fun onShowMessage(message: String?) {

        lifecycleScope.launch {
            DialogUtil.showAlertDialog(activity, message)
        }
    }

    override fun onUpdateDownloadProgress() {

    }

    override fun onDownloadComplete() {

    }

    override fun onSongAuthChange(songId: String?, auth: Int) {
        refreshConcatAdapter()
    }

    /**
     * After the auth event is shown, the stored unable-download auth is reset through
     * DownloadManager.
     */
    override fun onUnableDownload(auth: Int) {
        lifecycleScope.launch {
            MusicEventHelper(activity as AppCompatActivity)
                .showEvent(auth, null)

            DownloadManager.getInstance(context).resetLastUnableDownloadAuth()
        }
    }

    /**
     * Called by ThemeSongListContentManager after onTrackListPlayClick; the manager's current list
     * becomes the queue.
     */
    override fun getContentSuccess() {
        L.p()
        val manager = ThemeSongListContentManager.getInstance(context)

        // The song list id, name and items are read from the shared manager instance, so they
        // describe the request it last completed.
        val items: List<SongItem> = manager.getThemeSongContentListItemBySongListId()

        // Keys: 15 = article id, 18 = song list id
        val extras = SparseArray<String>().apply {
            append(15, articleId)
            append(18, manager.getSongListId())
        }

        // The queue starts without opening the player; the name falls back to an empty string when
        // the manager has none.
        mediaViewModel.updateQueue(
            manager.getSongListName() ?: "",
            items.toMusicList(),
            startActivity = false,
            sources = extras
        )
    }

    /**
     * The failure text is only logged; the user sees a generic network error toast, and only when
     * a context is still attached.
     */
    override fun getContentFailure(result: String?) {
        L.e(result)
        context?.let {
            Toast.makeText(it, R.string.networkErrorTryLater, Toast.LENGTH_SHORT).show()
        }
    }
}
