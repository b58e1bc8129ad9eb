/*
 * Shows song search results in a list and turns row actions into playback, collecting, downloading
 * and navigation. A query published through the parent fragment's shared search view model is
 * forwarded to this fragment's own song search view model, whose results and loading flags drive
 * the adapter, progress bar and empty view. Activity-scoped media and music view models supply the
 * now-playing highlight and collect messages. The adapter is built in onViewCreated, which runs
 * before onActivityCreated registers observers that touch it. The list's scroll state is handed to
 * the search view model when the view is destroyed.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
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
import tw.net.galtedor.v10.search.api.AutoPlayApi
import tw.net.galtedor.v10.search.api.SearchHitLogApi
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.usecase.MyMusicSearchUseCase
import tw.net.galtedor.v10.search.domain.usecase.SearchSongUseCase
import tw.net.galtedor.v10.search.presentation.adapter.SongSearchResultAdapter
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModelFactory
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchSongViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchSongViewModelFactory
import tw.net.galtedor.v10.utils.DialogUtil
import androidx.fragment.app.FragmentActivity
import tw.net.galtedor.v10.listener.OnDeleteDownloadedSongClickListener
import tw.net.galtedor.v10.listener.OnDownloadSongClickListener
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener

// 從「搜尋頁」顯示曲目搜尋結果
@Suppress("PrivatePropertyName")
class SongSearchResultFragment : Fragment(), SongSearchResultAdapter.ItemClickListener {

    companion object {
        val TAG = SongSearchResultFragment::class.java.simpleName

        // This is the same as calling SongSearchResultFragment()
        fun newInstance() : SongSearchResultFragment {
            return SongSearchResultFragment()
        }
    }

    /**
     * Backing field for the view binding, set in onCreateView and cleared in onDestroyView so the
     * fragment does not hold the old view hierarchy.
     */
    private var _binding: FragmentSearchResultListBinding? = null
    private lateinit var adapter: SongSearchResultAdapter

    /**
     * Koin's sharedViewModel scopes this to the hosting activity, so other screens in the same
     * activity see the same instance.
     */
    private val mediaViewModel: MediaViewModel by sharedViewModel()
    private val musicViewModel: MusicViewModel by sharedViewModel()

    /**
     * Built lazily on first use, which must happen while the fragment is attached to a parent
     * fragment. Scoping to the parent lets this fragment read the query that the parent publishes.
     */
    private val myMusicSearchViewModel: MyMusicSearchViewModel by lazy {
        L.p()

        val myMusicSearchUseCase = MyMusicSearchUseCase(requireContext())
        val factory = MyMusicSearchViewModelFactory(myMusicSearchUseCase)

        return@lazy ViewModelProvider(requireParentFragment(), factory).get(MyMusicSearchViewModel::class.java)
    }

    /**
     * Scoped to this fragment, so each result list keeps its own search results and saved list
     * status.
     */
    private val searchSongViewModel: SearchSongViewModel by lazy {
        L.p()

        val searchSongUseCase = SearchSongUseCase(requireContext())
        val factory = SearchSongViewModelFactory(searchSongUseCase)

        return@lazy ViewModelProvider(this, factory).get(SearchSongViewModel::class.java)
    }

    /**
     * Registered on both view models' loading flags, so whichever flag emits last decides what is
     * shown.
     */
    private val loadingObserver = Observer<Boolean> { isLoading ->
        showLoadingState(isLoading)
    }

    private val songsObserver = Observer<ArrayList<SongItem>> { songs ->
        L.d(TAG, "共 ${songs.size} 筆")
        adapter.setData(songs)

        // An empty result shows the empty layout, for example 0 songs gives VISIBLE and 12 songs
        // gives GONE.
        binding.linearLayoutEmpty.visibility = if (songs.size == 0) View.VISIBLE else View.GONE
    }


    private fun showLoadingState(isLoading: Boolean) {
        L.d("isLoading = $isLoading")

        if (isLoading) {
            binding.linearLayoutEmpty.visibility = View.GONE
            // INVISIBLE keeps the list's layout space while the progress bar shows, unlike GONE.
            binding.recyclerView.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE

            // New results start from the top instead of the previous scroll offset.
            binding.recyclerView.layoutManager?.scrollToPosition(0)

        } else {
            binding.progressBar.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * The first element is the query text, the same value onSongClick sends to the hit log and
     * autoplay calls.
     */
    private fun applyQuery(query: Pair<String, Boolean>) {
        searchSongViewModel.setQuery(query)
    }


    private fun onRefreshRequested(isRefresh: Boolean) {
        // Posting defers the full redraw to a later pass of the current thread's message loop
        // instead of running it inside the observer callback.
        val handler = Handler()
        handler.post {
            adapter.notifyDataSetChanged()
        }
    }

    private fun showCollectMessage(message: String) {
        showCollectSnackbar(binding.recyclerView, message) {
            onCollectSnackbarAction(it)
        }
    }


    /**
     * Does nothing when the music view model holds no collect song; otherwise opens the list
     * chooser with a one-song list and the default list name.
     */
    private fun onCollectSnackbarAction(view: View) {
        val collectSong = musicViewModel.collectSong
        val defaultMusicName = musicViewModel.defaultMusicListName

        collectSong?.let { song ->
            val songs = arrayListOf<SongItem>()
            songs.add(song)
            ChooseMusicListActivity.start(requireActivity(),
                                          songs,
                                          true,
                                          defaultMusicName,
                                          false)
        }
    }


    private fun resetListStatus() {
        L.p()

        // Clearing the saved state on resume keeps an older scroll position from being reapplied
        // to new results.
        if (searchSongViewModel.listStatus != null) {
            searchSongViewModel.listStatus = null
        }
    }


    /**
     * Throws if read before onCreateView or after onDestroyView, so observers and click handlers
     * depend on the view being alive.
     */
    private val binding: FragmentSearchResultListBinding get() = _binding!!


    //    region Do something for LiveData observe
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()

        // Keeps the adapter's now-playing mark in step with the shared media metadata.
        mediaViewModel.metadata.observe(viewLifecycleOwner, Observer { metadata ->
            adapter.setNowPlaying(metadata)
        })

        // Each new query from the parent triggers a new song search in this fragment.
        myMusicSearchViewModel.singleQuery.observe(viewLifecycleOwner, Observer { query ->
            applyQuery(query)
        })

        myMusicSearchViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)

        searchSongViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)

        searchSongViewModel.searchResult.observe(viewLifecycleOwner, songsObserver)

        // The emitted flag is passed on, but any emission leads to a full adapter refresh.
        myMusicSearchViewModel.isRefreshList.observe(viewLifecycleOwner, Observer { isRefresh ->
            onRefreshRequested(isRefresh)
        })

        musicViewModel.getCollectMessage().observe(viewLifecycleOwner, Observer { message ->
            showCollectMessage(message)
        })
    }
    //    endregion


    //    region Do something for Click listener
    override fun onSongClick(song: SongItem) {
        L.p()

        // Nothing happens when the parent has not yet published a query.
        val query = myMusicSearchViewModel.singleQuery.value
        query?.also {
            context?.also {
                SearchHitLogApi(it).execute(query.first, "song", song.songId)
            }

            // The progress dialog stays up until one of the autoplay callbacks dismisses it.
            val progressDialog = DialogUtil.showProgressDialog(activity,false, getString(R.string.ready_for_play))

            val autoPlayApi = AutoPlayApi(activity)
            autoPlayApi.execute(query.first, song, object : AutoPlayApi.Callback {
                override fun getContentFailure() {
                    L.d(TAG, "")
                    DialogUtil.dismissDialog(progressDialog)

                    activity?.also {
                        val toast = Toast.makeText(it, R.string.serverError, Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }


                override fun getContentSuccess(songs: ArrayList<SongItem>, clickSong: SongItem) {
                    L.d(TAG, "")
                    DialogUtil.dismissDialog(progressDialog)

                    // A single key with a null value is passed as the result code for the queue
                    // update.
                    val searchResultCode = SparseArray<String>()
                    searchResultCode.append(SearchRepository.musicClickCode, null)

                    // The queue starts at the clicked song, for example the third song of the
                    // returned list gives index 2; indexOf gives -1 if the song is not in the
                    // list.
                    mediaViewModel.updateQueue(clickSong.songName,
                                               songs.toMusicList(),
                                               songs.indexOf(clickSong),
                                               true,
                                               searchResultCode)
                }
            })
        }
    }

    override fun onSongCoverClick(song: SongItem) {
        L.p()

        val clickListener = OnAlbumInfoClickListener(activity, song.albumId)
        clickListener.onClick(null)
    }

    override fun onAddListMenuClick(song: SongItem) {
        L.p()

        activity?.let {
            // Collecting proceeds only when the permission check passes; otherwise the click is
            // dropped with no feedback here.
            if (Permission.checkPermission(it, "F1001")) {
                FATracker.logEvent(it, "收藏_歌曲")

                musicViewModel.collect(song, song.albumName, true)

                adapter.collapse()
            }
        }
    }

    override fun onDownloadMenuClick(song: SongItem) {
        // The expanded row menu is closed before the download flow starts.
        adapter.collapse()

        clickDownloadShortcut(activity, song)
    }

    override fun onDeleteMenuClick(song: SongItem) {
        adapter.collapse()

        clickDeleteShortcut(activity, song)
    }

    override fun onSingerMenuClick(song: SongItem) {
        L.p()

        clickSingerShortcut(activity, song)
    }

    override fun onExpandMenuClick(position: Int) {
        L.p()

        // The adapter records which row shows its menu before the list scrolls to it.
        adapter.setExpandedPosition(position)

        // An IllegalArgumentException from scrolling is swallowed so the expand still takes
        // effect.
        try {
            binding.recyclerView.smoothScrollToPosition(position)
        } catch (e: IllegalArgumentException) {
            // Ignored
        }
    }
    //    endregion


    //    region about Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.p()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentSearchResultListBinding.inflate(inflater, container, false)

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()

        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        // Must run before onActivityCreated, whose observers call into the adapter.
        adapter = SongSearchResultAdapter(this)
        binding.recyclerView.adapter = adapter
    }


    override fun onStart() {
        super.onStart()  // Always call the superclass method first
        L.p()
    }

    override fun onResume() {
        super.onResume()
        L.p()

        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)

        // Runs on every resume, including returning from screens opened by row actions.
        resetListStatus()
    }

    override fun onPause() {
        super.onPause()
        L.p()
    }

    override fun onStop() {
        super.onStop()
        L.p()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()

        // Must run before the binding is cleared, because the layout manager is only reachable
        // through it.
        searchSongViewModel.listStatus = binding.recyclerView.layoutManager?.onSaveInstanceState()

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
    //    endregion


}

/**
 * Each shortcut does nothing when the activity is null and passes a null view to the listener's
 * onClick.
 */
fun clickSingerShortcut(activity: FragmentActivity?, song: SongItem) {
    activity?.let {
        OnSingerInfoListener(activity, song.singerId)
            .onClick(null)
    }
}

fun clickDeleteShortcut(activity: FragmentActivity?, song: SongItem) {
    activity?.let {
        // The empty trailing lambda means no extra work runs after a delete.
        OnDeleteDownloadedSongClickListener(activity, song) {}
            .onClick(null)
    }
}

fun clickDownloadShortcut(activity: FragmentActivity?, song: SongItem) {
    activity?.let {
        // Logs a fixed analytics event before the download starts.
        FATracker.logEvent(activity, "\u4e0b\u8f09_\u6b4c\u66f2_\u5f9e\u4e0b\u62c9\u5feb\u6377\u5217")

        // The download listener takes a list, so the single song is wrapped in a one-item list.
        val list = ArrayList<SongItem>().also {
            it.add(song)
        }

        OnDownloadSongClickListener(activity, false, list)
            .onClick(null)
    }
}
