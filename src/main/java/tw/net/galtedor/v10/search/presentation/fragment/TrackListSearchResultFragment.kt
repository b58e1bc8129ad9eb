/*
 * Shows playlist search results in a list and turns taps on them into navigation or playback. The
 * query comes from the parent fragment's MyMusicSearchViewModel and is forwarded to this
 * fragment's SearchTrackListViewModel, whose results fill the adapter. The loading flags of both
 * view models drive one spinner. Official lists are opened in ThemeSongContentFragment or played
 * through ThemeSongListContentManager and its callbacks. User lists are opened in ExpertFragment
 * or played through ExpertSongListViewModel's LiveData. Both playback paths end in
 * mediaViewModel.updateQueue.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.content.Context
import android.os.Bundle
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
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.toMusicList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.expert.presentation.ExpertFragment
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.v10.fragment.expert.ExpertSongContentItemFactory
import tw.net.galtedor.v10.fragment.expert.ExpertSongListViewModel
import tw.net.galtedor.v10.fragment.theme.ThemeSongContentFragment
import tw.net.galtedor.v10.fragment.theme.manager.ThemeSongListContentManager
import tw.net.galtedor.v10.my.shared.data.model.UserSongListDetailResponse
import tw.net.galtedor.v10.search.api.SearchHitLogApi
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.model.TrackList
import tw.net.galtedor.v10.search.domain.usecase.MyMusicSearchUseCase
import tw.net.galtedor.v10.search.domain.usecase.SearchTrackListUseCase
import tw.net.galtedor.v10.search.presentation.adapter.TrackListSearchResultAdapter
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModelFactory
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchTrackListViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchTrackListViewModelFactory

class TrackListSearchResultFragment : Fragment(), TrackListSearchResultAdapter.ItemClickListener,
        ThemeSongListContentManager.Callback {
    /**
     * For view binding.
     */
    private var _binding: FragmentSearchResultListBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException because of the !! operator.
     */
    private val binding
        get() = _binding!!

    /**
     * Scoped to the parent fragment, so this fragment shares the query and loading state with the
     * parent and its other children. requireParentFragment throws if this fragment is not nested,
     * and requireContext throws if it is first read before attach.
     */
    private val myMusicSearchViewModel: MyMusicSearchViewModel by lazy {
        L.p()
        ViewModelProvider(requireParentFragment(),
                MyMusicSearchViewModelFactory(MyMusicSearchUseCase(requireContext()))).get(MyMusicSearchViewModel::class.java)
    }

    /**
     * Scoped to this fragment rather than to its view, so listStatus and searchResult outlive view
     * recreation while the fragment instance remains.
     */
    private val searchTrackListViewModel: SearchTrackListViewModel by  lazy {
        L.p()
        ViewModelProvider(this,
                SearchTrackListUseCase(requireContext()).run { SearchTrackListViewModelFactory(this) }).get(SearchTrackListViewModel::class.java)
    }

    /**
     * Koin's sharedViewModel returns the activity-scoped instance, so queue updates here reach
     * whatever else observes the same MediaViewModel.
     */
    val mediaViewModel by sharedViewModel<MediaViewModel>()
    private val expertSongListViewModel by viewModel<ExpertSongListViewModel>()
    private lateinit var adapter: TrackListSearchResultAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.p()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSearchResultListBinding.inflate(inflater, container, false)
        return binding.root
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()

        // Each query emitted by the parent is forwarded to start a new track-list search. The
        // pair's first element is later used as the query text in the hit log.
        myMusicSearchViewModel.singleQuery.observe(viewLifecycleOwner, {
            searchTrackListViewModel.setQuery(it)
        })

        // Both sources feed the same observer, so whichever flag emits last decides whether the
        // spinner shows.
        myMusicSearchViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)
        searchTrackListViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)

        // The observer writes to adapter, which is assigned in onViewCreated; that callback runs
        // before onActivityCreated, so adapter is initialised by the time results arrive.
        searchTrackListViewModel.searchResult.observe(viewLifecycleOwner, searchResultObserver)

        expertSongListViewModel.userSongListDetailLiveData.observe(viewLifecycleOwner, userSongListObserver)
    }

    override fun onStart() {
        super.onStart()
        L.p()
    }


    override fun onResume() {
        super.onResume()
        L.p()

        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        // Discards the layout-manager state saved in onDestroyView on every resume; nothing in
        // this class reads it back.
        clearListStatus()
    }


    override fun onPause() {
        super.onPause()
        L.p()
    }

    override fun onStop() {
        super.onStop()
        L.p()
    }




    override fun onDestroy() {
        super.onDestroy()
        L.p()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.p()

        // Must run before _binding is set to null, because it reads the RecyclerView through
        // binding.
        searchTrackListViewModel.listStatus = binding.recyclerView.layoutManager?.onSaveInstanceState()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        L.p()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()

        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = TrackListSearchResultAdapter(this)
        binding.recyclerView.adapter = adapter
    }

    override fun onTrackListClick(trackList: TrackList) {
        // Official lists open the theme detail screen and are logged to the hit-log API. User
        // lists open ExpertFragment without a hit-log call.
        if (trackList.isOfficial) {
            FATracker.logEvent(activity, "點擊_搜尋_完整結果頁_內容_歌單",
                    Bundle().apply {
                        putString("playlist_type_id_name", "官方_${trackList.id}_${trackList.name}")
                    })

            // The hit log is sent only when a query has already been emitted and the fragment is
            // still attached to a context.
            myMusicSearchViewModel.singleQuery.value?.let { query ->
                context?.let {
                    SearchHitLogApi(it).execute(query.first, "theme", trackList.id)
                }
            }

            val themeSongContentFragment = ThemeSongContentFragment().apply {
                arguments = Bundle().apply {
                    putString("songlist_id", trackList.id)
                    putString("songlist_name", trackList.name)
                }
            }
            // Adding to the back stack under TAG lets Back return to these results. If the
            // fragment has no activity, the whole transaction is silently skipped.
            activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.container, themeSongContentFragment)
                    ?.addToBackStack(TAG)
                    ?.commit()
        } else {
            FATracker.logEvent(activity, "點擊_搜尋_完整結果頁_內容_歌單",
                    Bundle().apply {
                        putString("playlist_type_id_name", "用戶_${trackList.id}_${trackList.name}")
                    })

            val expertFragment = ExpertFragment.newInstance(trackList.id, null, true)
            activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.container, expertFragment)
                    ?.addToBackStack(TAG)
                    ?.commit()
        }
    }

    override fun onTrackListPlayClick(trackList: TrackList) {
        if (trackList.isOfficial) {
            FATracker.logEvent(activity, "點擊_搜尋_完整結果頁_內容_歌單",
                    Bundle().apply {
                        putString("playlist_type_id_name", "官方_${trackList.id}_${trackList.name}")
                    })

            myMusicSearchViewModel.singleQuery.value?.let { query ->
                context?.let {
                    SearchHitLogApi(it).execute(query.first, "theme", trackList.id)
                }
            }
            // Asynchronous; this fragment is passed as the Callback, so the outcome arrives in
            // getContentSuccess or getContentFailure.
            ThemeSongListContentManager.getInstance(context).executeBySongListId(this, trackList.id, "xml", "0", false)
        } else {
            FATracker.logEvent(activity, "點擊_搜尋_完整結果頁_內容_歌單",
                    Bundle().apply {
                        putString("playlist_type_id_name", "用戶_${trackList.id}_${trackList.name}")
                    })
            // Asynchronous; the response arrives through userSongListDetailLiveData and is handled
            // by userSongListObserver.
            expertSongListViewModel.getUserSongListDetailRequest(trackList.id)
        }
    }


    private fun clearListStatus() {
        L.p()
        if (searchTrackListViewModel.listStatus != null) searchTrackListViewModel.listStatus = null
    }

    private val loadingObserver = Observer<Boolean> {
        showLoading(it)
    }

    /**
     * An empty list shows the empty layout. For example, size 0 makes linearLayoutEmpty VISIBLE,
     * while size 3 hides it.
     */
    private val searchResultObserver = Observer<ArrayList<TrackList>> {
        L.d(TAG, "共 ${it.size} 筆")
        adapter.setData(it)
        binding.linearLayoutEmpty.visibility = if (it.size == 0) View.VISIBLE else View.GONE
    }

    private val userSongListObserver = Observer<UserSongListDetailResponse> {
        // Only result code "00" counts as success. Any other code, or a null result, shows the
        // deleted-playlist toast. With a success code but null elements, the observer returns
        // without any message.
        if (it.result?.code == "00") {
            val elements = it.elements ?: return@Observer
            val themeSongListList = ExpertSongContentItemFactory.getThemeSongContentItem(elements)
            val themeSongContentList = themeSongListList.themeSongContentList
            L.d(TAG, "song list size = ${themeSongContentList.size}")
            // A list that has no playable songs shows a toast and leaves the current queue
            // untouched.
            if (themeSongContentList.isEmpty()) {
                activity?.let {
                    Toast.makeText(it, "抱歉，無可播放歌曲", Toast.LENGTH_SHORT).show() }
                return@Observer
            }

            // The SparseArray pairs the click code with a null value and stores the list id under
            // key 45; both go to updateQueue alongside the songs.
            val sparseArray = SparseArray<String>().apply {
                append(SearchRepository.musicClickCode, null)
                append(45, elements.listid)
            }

            // Playback starts at index 0. A null list name becomes an empty string.
            mediaViewModel.updateQueue(elements.listname
                    ?: "", themeSongContentList.toMusicList(), 0, false, sparseArray, false)
        } else {
            activity?.let {
                Toast.makeText(it, "喔喔! 此歌單已被刪除，再請聽聽其他歌單吧!", Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * While loading, the list is made INVISIBLE rather than GONE, so it keeps its layout, and it
     * is scrolled to the top so new results start at position 0. When loading ends, the empty view
     * is not restored here; searchResultObserver decides that.
     */
    private fun showLoading(isLoading: Boolean) {
        L.d("isLoading = $isLoading")
        if (isLoading) {
            binding.linearLayoutEmpty.visibility = View.GONE
            binding.recyclerView.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
            // Scrolls the list back to its first row.
            binding.recyclerView.layoutManager?.scrollToPosition(0)
        } else {
            binding.progressBar.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    override fun getContentSuccess() {
        try {
            // Reads the songs, id and name that the singleton stored during the earlier
            // executeBySongListId call. Any exception thrown while building the queue is logged
            // and reported as a network error.
            ThemeSongListContentManager.getInstance(context).run {
                val tracks = this.themeSongContentListItemBySongListId

                val sparseArray = SparseArray<String>().apply {
                    append(SearchRepository.musicClickCode, null)
                    // Same layout as the user-list path, except the list id is stored under key
                    // 18.
                    append(18, songListId)
                }
                mediaViewModel.updateQueue(songListName, tracks.toMusicList(), 0, false, sparseArray, false)
            }

        } catch (e: Exception) {
            L.e(e)
            activity?.let {
                Toast.makeText(it, R.string.networkErrorTryLater, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * The result string is ignored; every failure shows the same generic network-error toast.
     */
    override fun getContentFailure(result: String?) {
        activity?.let {
            Toast.makeText(it, R.string.networkErrorTryLater, Toast.LENGTH_SHORT).show() }
    }

    companion object {
        val TAG: String = TrackListSearchResultFragment::class.java.simpleName

        /**
         * Takes no arguments; the query arrives later through the parent-scoped view model rather
         * than through fragment arguments.
         */
        fun newInstance() : TrackListSearchResultFragment {
            return TrackListSearchResultFragment()
        }
    }
}
