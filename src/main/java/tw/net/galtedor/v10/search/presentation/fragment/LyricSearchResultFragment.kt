/*
 * Shows lyric search results in a list and handles the actions on each row. The query comes from a
 * view model scoped to the parent fragment: each new single query is passed to this fragment's own
 * lyric view model, whose result list is fed to the adapter together with that same query. Loading
 * flags from both view models drive one shared observer that switches between the spinner and the
 * list. The binding exists only between onCreateView and onDestroyView. The adapter is created in
 * onViewCreated, before onActivityCreated registers the observers that use it. The list scroll
 * state is stored in onDestroyView and cleared again on resume.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.databinding.FragmentSearchResultListBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.common.MusicViewModel
import tw.net.galtedor.core.showCollectSnackbar
import tw.net.galtedor.core.toMusicList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.search.api.SearchHitLogApi
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.usecase.MyMusicSearchUseCase
import tw.net.galtedor.v10.search.domain.usecase.SearchLyricsUseCase
import tw.net.galtedor.v10.search.presentation.adapter.LyricSearchResultAdapter
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModelFactory
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchLyricViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchLyricViewModelFactory

class LyricSearchResultFragment : Fragment(), LyricSearchResultAdapter.ItemClickListener {

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val getBinding get() = binding!!
    /**
     * Set in onCreateView and nulled in onDestroyView, so the fragment keeps no views once its
     * view is gone.
     */
    private var binding: FragmentSearchResultListBinding? = null
    /**
     * Assigned in onViewCreated; the observers and click callbacks rely on it already being set.
     */
    private lateinit var adapter: LyricSearchResultAdapter
    /**
     * Koin's sharedViewModel scopes this to the activity, so other fragments of the same activity
     * share the instance.
     */
    val mediaViewModel by sharedViewModel<MediaViewModel>()
    val musicViewModel by sharedViewModel<MusicViewModel>()
    /**
     * Scoped to the parent fragment, so the query, loading and refresh state are shared with the
     * parent. It is lazy because requireContext and requireParentFragment only work once the
     * fragment is attached.
     */
    private val myMusicSearchViewModel by lazy {
        L.p()
        val useCase = MyMusicSearchUseCase(requireContext())
        ViewModelProvider(requireParentFragment(), MyMusicSearchViewModelFactory(useCase)).get(MyMusicSearchViewModel::class.java)
    }
    /**
     * Scoped to this fragment rather than its view, so listStatus stays valid across
     * onDestroyView.
     */
    private val searchLyricViewModel by lazy {
        L.p()
        val useCase = SearchLyricsUseCase(requireContext())
        ViewModelProvider(this, SearchLyricViewModelFactory(useCase)).get(SearchLyricViewModel::class.java)
    }
    /**
     * Both view models feed this observer, so whichever one emits last decides what is shown.
     * While loading, the list is INVISIBLE rather than GONE and is scrolled to the top, so new
     * results start at the first row. On false, the empty view is left alone and
     * searchResultObserver sets it.
     */
    private val loadingObserver = Observer<Boolean> { isLoading ->
        L.d("isLoading = $isLoading")
        if (isLoading) {
            getBinding.linearLayoutEmpty.visibility = View.GONE
            getBinding.recyclerView.visibility = View.INVISIBLE
            getBinding.progressBar.visibility = View.VISIBLE
            getBinding.recyclerView.layoutManager?.scrollToPosition(0)
        } else {
            getBinding.progressBar.visibility = View.GONE
            getBinding.recyclerView.visibility = View.VISIBLE
        }
    }
    /**
     * An empty result list shows the empty view. For example, a size of 0 makes linearLayoutEmpty
     * VISIBLE, while 3 items hide it.
     */
    private val searchResultObserver = Observer<ArrayList<SongItem>> { songItems ->
        L.d(TAG, "共 ${songItems.size} 筆")
        adapter.setData(songItems, myMusicSearchViewModel.singleQuery.value!!)
        getBinding.linearLayoutEmpty.visibility = if (songItems.size == 0) View.VISIBLE else View.GONE
    }

    // Drops the saved list scroll state once the view is shown again
    fun clearListStatus() {
        L.p()
        if (searchLyricViewModel.listStatus != null) {
            searchLyricViewModel.listStatus = null
        }
    }

    /**
     * Nothing happens unless the fragment is attached and the permission check passes. The
     * resulting collect message returns through the getCollectMessage observer.
     */
    override fun onAddListMenuClick(song: SongItem) {
        L.p()
        activity?.let {
            if (Permission.checkPermission(it, "F1001")) {
                FATracker.logEvent(it, "收藏_歌曲")
                musicViewModel.collect(song, song.albumName, true)
                adapter.collapse()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.p()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchResultListBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    /**
     * The expanded row is collapsed before the shortcut runs, as it also is for download.
     */
    override fun onDeleteMenuClick(song: SongItem) {
        adapter.collapse()
        clickDeleteShortcut(activity, song)
    }

    override fun onDestroy() {
        super.onDestroy()
        L.p()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()
        // This must run before binding is nulled, because getBinding throws once binding is null.
        searchLyricViewModel.listStatus = getBinding.recyclerView.layoutManager?.onSaveInstanceState()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        L.p()
    }

    override fun onDownloadMenuClick(song: SongItem) {
        adapter.collapse()
        clickDownloadShortcut(activity, song)
    }

    override fun onExpandMenuClick(position: Int) {
        L.p()
        adapter.setExpandedPosition(position)
        // A scroll request that raises IllegalArgumentException is dropped, and the row still
        // stays expanded.
        try {
            getBinding.recyclerView.smoothScrollToPosition(position)
        } catch (e: IllegalArgumentException) {
            // Do nothing
        }
    }

    override fun onPause() {
        super.onPause()
        L.p()
    }

    override fun onResume() {
        super.onResume()
        L.p()
        // Records this screen under the "last screen" key in crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        clearListStatus()
    }

    override fun onSingerMenuClick(song: SongItem) {
        L.p()
        clickSingerShortcut(activity, song)
    }

    override fun onSongClick(song: SongItem, data: ArrayList<SongItem>) {
        L.p()

        // The hit is logged only when a query is present, using the first element of the query
        // pair.
        myMusicSearchViewModel.singleQuery.value?.let { singleQuery ->
            context?.let { context ->
                SearchHitLogApi(context)
                        .execute(singleQuery.first, "song", song.songId)
            }
        }

        // Marks the source of the queue with the click code as the key and no value.
        val extraInfo = SparseArray<String>()
        extraInfo.append(SearchRepository.musicClickCode, null)
        mediaViewModel.updateQueue(title = song.songName,
                list = data.toMusicList(),
                startIndex = data.indexOf(song),
                sources = extraInfo)
    }

    override fun onSongCoverClick(song: SongItem) {
        L.p()
        OnAlbumInfoClickListener(activity, song.albumId).onClick(null)
    }

    override fun onStart() {
        super.onStart()
        L.p()
    }

    override fun onStop() {
        super.onStop()
        L.p()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        // The layout manager is set before the adapter so the list can lay out as soon as data
        // arrives.
        getBinding.recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = LyricSearchResultAdapter(this)
        getBinding.recyclerView.adapter = adapter
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()

        // Observers bound to viewLifecycleOwner stop at onDestroyView and are registered again
        // when the view is recreated.
        mediaViewModel.metadata.observe(viewLifecycleOwner) { metadata ->
            adapter.setNowPlaying(metadata)
        }

        musicViewModel.getCollectMessage().observe(viewLifecycleOwner) { message ->
            showCollectSnackbar(getBinding.recyclerView, message) {
                val song = musicViewModel.collectSong
                val musicListName = musicViewModel.defaultMusicListName
                song?.let { ChooseMusicListActivity.start(requireActivity(), arrayListOf(it), true, musicListName, false) }
            }
        }

        // Links the parent's query to this fragment's lyric search, which then emits searchResult.
        myMusicSearchViewModel.singleQuery.observe(viewLifecycleOwner) { singleQuery ->
            searchLyricViewModel.setQuery(singleQuery)
        }

        myMusicSearchViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)

        searchLyricViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)

        searchLyricViewModel.searchResult.observe(viewLifecycleOwner, searchResultObserver)

        myMusicSearchViewModel.isRefreshList.observe(viewLifecycleOwner) {
            // Posts the refresh so it runs in a later pass of the main looper rather than inside
            // the LiveData dispatch.
            Handler().post {
                adapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /**
         * Used as the log tag and as the crash-report screen name.
         */
        private val TAG = LyricSearchResultFragment::class.java.simpleName
        fun newInstance() = LyricSearchResultFragment()
    }
}
