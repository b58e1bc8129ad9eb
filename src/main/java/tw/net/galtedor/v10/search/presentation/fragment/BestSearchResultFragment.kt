/*
 * Shows the best-match search results inside a parent search fragment and handles what happens
 * when one of them is tapped. A view model scoped to the parent fragment pushes loading state,
 * result rows and refresh signals to the observers, which drive the adapter and the empty and
 * progress views. Activity-wide media and music view models supply now-playing metadata, collect
 * messages and playback queues. Each tap logs a search hit when a single query is set, then either
 * starts playback or opens a detail screen in R.id.container. The adapter is created in
 * onViewCreated before the observers are registered in onActivityCreated, and the binding is
 * usable only between onCreateView and onDestroyView.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSearchResultListBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.article.presentation.fragment.ArticleFragment
import tw.net.galtedor.common.MusicViewModel
import tw.net.galtedor.core.showCollectSnackbar
import tw.net.galtedor.core.toMusicList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.expert.presentation.ExpertFragment
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.podcast.presentation.ui.fragment.ChannelFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.EpisodeDetailFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.PodcasterDetailFragment
import tw.net.galtedor.v10.editorial.domain.model.ArticleAbstract
import tw.net.galtedor.v10.fragment.theme.OnThemeInfoListener
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity
import tw.net.galtedor.v10.`object`.AlbumItem
import tw.net.galtedor.v10.`object`.Singer
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.search.api.AutoPlayApi
import tw.net.galtedor.v10.search.api.SearchHitLogApi
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.model.BestMatch
import tw.net.galtedor.v10.search.domain.model.TrackList
import tw.net.galtedor.v10.search.domain.usecase.MyMusicSearchUseCase
import tw.net.galtedor.v10.search.domain.usecase.SearchLyricsUseCase
import tw.net.galtedor.v10.search.domain.usecase.common.SingleSearchUseCase
import tw.net.galtedor.v10.search.presentation.adapter.BestSearchResultAdapter
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModelFactory
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.FragmentUtil

/**
 * 最佳結果
 */
class BestSearchResultFragment : Fragment(), BestSearchResultAdapter.ItemClickListener {

    /**
     * Both are shared with the hosting activity through Koin, so metadata and updateQueue act on
     * the same playback state as the rest of the app.
     */
    val mediaViewModel: MediaViewModel by sharedViewModel()
    val musicViewModel: MusicViewModel by sharedViewModel()

    /**
     * Built lazily on first access and stored under the parent fragment, so sibling fragments
     * under the same parent get this same instance and its query and results. requireContext and
     * requireParentFragment throw if this is first touched before attach or without a parent
     * fragment.
     */
    private val searchViewModel by lazy {
        L.p()
        val factory = MyMusicSearchViewModelFactory(MyMusicSearchUseCase(requireContext()))
        ViewModelProvider(
            requireParentFragment(),
            factory
        ).get(MyMusicSearchViewModel::class.java)
    }

    private var _binding: FragmentSearchResultListBinding? = null
    /**
     * Throws a NullPointerException outside the view's lifetime. The observers below use it, which
     * works only because they are tied to viewLifecycleOwner.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated. The observers and onPause call it, so they must not run before
     * the view exists.
     */
    private lateinit var adapter: BestSearchResultAdapter

    companion object {

        @JvmField
        val TAG: String = BestSearchResultFragment::class.java.simpleName

        /**
         * 產生新的 BestSearchResultFragment
         */
        fun newInstance() = BestSearchResultFragment()
    }

    /**
     * While loading, the list is made INVISIBLE rather than GONE so it keeps its layout, and it is
     * scrolled back to the top so new rows start at the first item. The false branch leaves the
     * empty view alone, because searchResultObserver decides that.
     */
    private val isLoadingObserver: Observer<Boolean> = Observer {
        L.d("isLoading = $it")

        if (it) {
            binding.linearLayoutEmpty.visibility = View.GONE
            binding.recyclerView.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
            binding.recyclerView.layoutManager?.scrollToPosition(0)
        } else {
            binding.progressBar.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    private val searchResultObserver: Observer<ArrayList<BestMatch>> = Observer { t ->

        L.d(TAG, "共 ${t.size} 筆")

        // The double-bang throws if results arrive while query has no value. The current query is
        // handed to the adapter together with the rows.
        val query = searchViewModel.query.value!!
        adapter.setData(t, query)
        // The empty layout shows only when zero rows come back. For example, three rows hide it
        // and an empty list shows it.
        binding.linearLayoutEmpty.visibility = if (t.size == 0) View.VISIBLE else View.GONE
    }

    /**
     * 清除清單狀態。
     */
    fun resetListStatus() {
        L.p()

        // Called from every onResume, so scroll state saved in onDestroyView lasts only until this
        // fragment resumes again.
        if (searchViewModel.listStatus != null)
            searchViewModel.listStatus = null
    }

    /* Fragment 生命週期 Start */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.p()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()

        // Registered here instead of in onViewCreated, which runs earlier, so adapter is already
        // initialised when the first value arrives.
        mediaViewModel.metadata.observe(viewLifecycleOwner, Observer { adapter.setNowPlaying(it) })

        musicViewModel.getCollectMessage().observe(viewLifecycleOwner, Observer {

            // The snackbar action wraps collectSong in a one-item list and opens
            // ChooseMusicListActivity with the default list name. If collectSong is null, the
            // action does nothing.
            showCollectSnackbar(binding.recyclerView, it) {
                val song = musicViewModel.collectSong
                val defaultMusicListName = musicViewModel.defaultMusicListName

                if (song != null) {
                    val list = ArrayList<SongItem>()
                    list.add(song)
                    ChooseMusicListActivity.start(requireActivity(), list, true, defaultMusicListName, false)
                }
            }
        })

        searchViewModel.isLoading().observe(viewLifecycleOwner, isLoadingObserver)
        searchViewModel.searchResult.observe(viewLifecycleOwner, searchResultObserver)
        searchViewModel.isRefreshList.observe(viewLifecycleOwner, Observer {
            // Handler() binds to the current thread's looper, and LiveData delivers on the main
            // thread. The full rebind therefore runs as a later main-loop message, not inside the
            // observer call.
            Handler().post { adapter.notifyDataSetChanged() }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentSearchResultListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()

        val layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = layoutManager
        adapter = BestSearchResultAdapter(this@BestSearchResultFragment)
        binding.recyclerView.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        L.p()
    }

    override fun onResume() {
        super.onResume()
        L.p()
        // Crash reports record this fragment's TAG as the last screen seen.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)

        resetListStatus()
    }

    override fun onPause() {
        super.onPause()
        L.p()

        // Any expanded row menu is closed when the fragment stops being in front.
        adapter.collapse()
    }

    override fun onStop() {
        super.onStop()
        L.p()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()
        // The layout manager state must be saved before _binding is cleared, because binding
        // throws once _binding is null.
        searchViewModel.listStatus = binding.recyclerView.layoutManager?.onSaveInstanceState()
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
    /* Fragment 生命週期 End */

    // region 結果列表

    override fun onSongClick(song: SongItem) {
        L.p()
        // If singleQuery has no value, nothing happens at all: no hit log and no playback. The
        // pair's first element is used both for the hit log and for AutoPlayApi.
        searchViewModel.singleQuery.value?.let {
            context?.let { cxt ->
                SearchHitLogApi(cxt).execute(it.first, "song", song.songId)
            }
            // The same dialog reference is dismissed in both the success and the failure callback,
            // so it never stays open after a reply.
            val progressDialog: ProgressDialog? = DialogUtil.showProgressDialog(activity, false, getString(R.string.ready_for_play))
            AutoPlayApi(activity).execute(it.first, song, object : AutoPlayApi.Callback {
                override fun getContentSuccess(songs: ArrayList<SongItem>, clickSong: SongItem) {
                    L.d(TAG, "")
                    DialogUtil.dismissDialog(progressDialog)
                    val extras = SparseArray<String>()
                    // The extras carry SearchRepository.musicClickCode as a key with a null value.
                    extras.append(SearchRepository.musicClickCode, null)
                    // The queue starts at the clicked song's position in the returned list.
                    // indexOf gives -1 if clickSong equals none of the songs. This path passes
                    // true, while the lyric path below passes false.
                    mediaViewModel.updateQueue(clickSong.songName, songs.toMusicList(), songs.indexOf(clickSong),
                        true, extras)
                }

                override fun getContentFailure() {
                    L.d(TAG, "")
                    DialogUtil.dismissDialog(progressDialog)
                    activity?.let {
                        // The toast appears only if the fragment is still attached when the
                        // failure arrives.
                        val toast = Toast.makeText(it, R.string.serverError, Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            })
        }
    }

    override fun onAlbumClick(album: AlbumItem) {
        L.p()
        // Unlike song clicks, the hit is logged only when singleQuery is set, but the album page
        // opens either way.
        searchViewModel.singleQuery.value?.let {
            context?.let { cxt ->
                SearchHitLogApi(cxt).execute(it.first, "album", album.albumId)
            }        }

        OnAlbumInfoClickListener(activity, album.albumId).onClick(null)
    }

    override fun onSingerClick(singer: Singer, isBestMatch: Boolean) {
        L.p()
        // The singer page opens whether or not a hit was logged. isBestMatch is not read here.
        searchViewModel.singleQuery.value?.let {
            context?.let { cxt ->
                SearchHitLogApi(cxt).execute(it.first, "singer", singer.id)
            }        }

        OnSingerInfoListener(activity, singer.id).onClick(null)
    }

    override fun onTrackListClick(trackList: TrackList) {
        L.p()

        // Official and user playlists are logged under the same event name, with a parameter of
        // the form prefix_id_name. For example, official id 12 named Chill gives "官方_12_Chill".
        // Official lists open through OnThemeInfoListener, and user lists open ExpertFragment in
        // the container, added to the back stack under TAG.
        if (trackList.isOfficial) {
            val bundle = Bundle()
            bundle.putString("playlist_type_id_name", "官方_" + trackList.id + "_" + trackList.name)
            FATracker.logEvent(activity, "點擊_搜尋_完整結果頁_內容_歌單", bundle)
            OnThemeInfoListener(activity, trackList.id, trackList.name).onClick(null)
        } else {
            val bundle = Bundle()
            bundle.putString("playlist_type_id_name", "用戶_" + trackList.id + "_" + trackList.name)
            FATracker.logEvent(activity, "點擊_搜尋_完整結果頁_內容_歌單", bundle)
            val fragment = ExpertFragment.newInstance(trackList.id, null, true)
            activity?.let {
                val transaction = it.supportFragmentManager.beginTransaction()
                transaction?.replace(R.id.container, fragment)?.addToBackStack(TAG)?.commit()
            }
        }
    }

    override fun onArticleClick(article: ArticleAbstract, isPlay: Boolean) {
        searchViewModel.singleQuery.value?.let {
            context?.let { cxt ->
                SearchHitLogApi(cxt).execute(it.first, "article", article.id)
            }        }

        // isPlay and its negation are passed as the two flags, so exactly one of them is true.
        val fragment = ArticleFragment.newInstanceFromSearch(article.id, article.title, !isPlay, isPlay)
        activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.container, fragment)?.addToBackStack(TAG)?.commit()
    }

    override fun onPodcasterClick(podcaster: Podcaster) {
        // Requires the fragment to be attached to a FragmentActivity. The cast runs before the
        // null-checked logging block.
        val activity = context as FragmentActivity
        context?.let {
            L.d("firebase event #180")
            PodcastFirebaseLogger.logClickPodcaster(it, podcaster.id, podcaster.name, "搜尋全部_Podcast_作者")
        }
        // The click code is stored in the shared PodcastPlayLogHelper.source, so it holds the
        // search code when the podcaster screen opens.
        PodcastPlayLogHelper.source = SearchRepository.podcastClickCode.toString()
        FragmentUtil.startFragment(
            activity.supportFragmentManager,
            PodcasterDetailFragment.newInstance(podcaster.id),
            R.id.container,
            null,
            true
        )
    }

    override fun onEpisodeClick(episode: Episode) {
        val activity = context as FragmentActivity
        context?.let {
            L.d("firebase event #175")
            PodcastFirebaseLogger.logClickEpisode(it, episode.id, episode.title, "搜尋全部_Podcast_單集")
        }
        val bundle = Bundle()
        PodcastPlayLogHelper.source = SearchRepository.podcastClickCode.toString()
        // The episode screen gets its ids from bundle arguments instead of a factory method, and
        // the source is again set globally just before.
        bundle.putString("channel_id", episode.channelId)
        bundle.putString("episode_id", episode.id)
        FragmentUtil.startFragment(
            activity.supportFragmentManager,
            EpisodeDetailFragment(),
            R.id.container,
            bundle, true
        )
    }

    override fun onChannelClick(channel: Channel) {
        val activity = context as FragmentActivity
        context?.let {
            L.d("firebase event #173")
            PodcastFirebaseLogger.logClickChannel(it, channel.id, channel.name, "搜尋全部_Podcast_節目")
        }
        // The channel screen gets the click code as an argument, and PodcastPlayLogHelper.source
        // is not touched on this path.
        FragmentUtil.startFragment(
            activity.supportFragmentManager,
            ChannelFragment.newInstance(
                channel.id,
                SearchRepository.podcastClickCode.toString()
            ),
            R.id.container,
            null,
            true
        )
    }

    override fun onMoreTitleClick(item: BestMatch) {
        L.p()
        // The tapped section is handed to whatever is listening for SearchResultFragment's request
        // key, as item.data converted to a string.
        setFragmentResult(SearchResultFragment.REQUEST_KEY_ON_MORE_CLICK, bundleOf(SearchResultFragment.BUNDLE_KEY_ON_MORE_CLICK_title to item.data.toString()))
    }

    // endregion

    // region 按鈕

    override fun onExpandMenuClick(position: Int) {
        L.p()
        // The expanded position is set first. An IllegalArgumentException from the scroll is
        // caught, so the menu still expands even if the list does not scroll.
        adapter.setExpandedPosition(position)

        try {
            binding.recyclerView.smoothScrollToPosition(position)
        } catch (e: IllegalArgumentException) {
        }
    }

    override fun onAddListMenuClick(song: SongItem) {
        L.p()

        activity?.let {
            // Only when the permission check passes is the collect logged, performed and the menu
            // collapsed. Otherwise nothing changes.
            if (Permission.checkPermission(it, "F1001")) {
                FATracker.logEvent(it, "收藏_歌曲")
                // The outcome comes back through getCollectMessage, whose observer above shows the
                // snackbar.
                musicViewModel.collect(song, song.albumName, true)

                adapter.collapse()
            }
        }
    }

    override fun onLyricClick(song: SongItem) {
        L.p()
        searchViewModel.singleQuery.value?.let {
            context?.let { cxt ->

                val progressDialog: ProgressDialog? = DialogUtil.showProgressDialog(activity, false,
                    getString(R.string.ready_for_play))

                // Unlike song clicks, this search uses both elements of singleQuery. onListUpdate
                // queues the results starting at the tapped song. onListEnd is treated as a
                // failure: it dismisses the dialog and shows the server-error toast.
                SearchLyricsUseCase(cxt).search(it.first, it.second, object : SingleSearchUseCase.Callback<SongItem> {
                    override fun onListUpdate(list: ArrayList<SongItem>) {
                        DialogUtil.dismissDialog(progressDialog)
                        val extras = SparseArray<String>()
                        extras.append(SearchRepository.musicClickCode, null)
                        mediaViewModel.updateQueue(song.songName, list.toMusicList(), list.indexOf(song),
                            false, extras)
                    }

                    override fun onListEnd() {
                        DialogUtil.dismissDialog(progressDialog)
                        activity?.let {
                            val toast = Toast.makeText(it, R.string.serverError, Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                })
            }
        }
    }

    override fun onSingerMenuClick(song: SongItem) {
        // Unlike download and delete, this shortcut leaves the expanded menu open.
        clickSingerShortcut(activity, song)
    }

    override fun onDownloadMenuClick(song: SongItem) {
        // The expanded menu is collapsed before the shortcut runs.
        adapter.collapse()
        clickDownloadShortcut(activity, song)
    }

    override fun onDeleteMenuClick(song: SongItem) {
        adapter.collapse()
        clickDeleteShortcut(activity, song)
    }

    // endregion

}
