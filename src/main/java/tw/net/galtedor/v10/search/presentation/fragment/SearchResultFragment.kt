/*
 * Runs a search screen: text typed into a SearchView feeds autocomplete suggestions, and a
 * submitted query goes to the music search view model. A tab strip is bound to a ViewPager of
 * per-category result fragments. Child fragments report "more" clicks as a fragment result, which
 * selects the matching tab; for podcast titles it first sets the shared podcast sub-tab.
 * DownloadManager events, registered only between onResume and onPause, refresh the result list or
 * show dialogs on the main thread. The starting query comes from the arguments and is submitted in
 * onActivityCreated.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSearchResultBinding
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.podcast.presentation.viewmodel.MyPodcastSearchViewModel
import tw.net.galtedor.search.domain.model.Suggestion
import tw.net.galtedor.search.presentation.AutoCompleteDataObserver
import tw.net.galtedor.search.presentation.AutoCompleteListAdapter
import tw.net.galtedor.search.presentation.AutoCompleteViewModel
import tw.net.galtedor.search.presentation.SearchEventSender
import tw.net.galtedor.search.presentation.SearchEventSenderImpl
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.player.helper.MusicEventHelper
import tw.net.galtedor.v10.search.domain.usecase.MyMusicSearchUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModelFactory
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.CommonUtil
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.widget.SearchLoadingProgressDialog

class SearchResultFragment : Fragment(), DownloadManager.DownloadCallback, SearchView.OnQueryTextListener,
    TabLayout.OnTabSelectedListener, SearchEventSender {
    /**
     * Set in onCreateView and cleared in onDestroyView. The non-null getter below throws if it is
     * read while no view exists.
     */
    private var _binding: FragmentSearchResultBinding? = null
    private val binding: FragmentSearchResultBinding
        get() = _binding!!

    /**
     * Created in onCreate from the attached activity, which runs before loadingObserver is
     * registered in onActivityCreated.
     */
    private lateinit var progressDialog: SearchLoadingProgressDialog

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the podcast sub-tab and saved
     * episode state written here outlive this fragment's view.
     */
    private val podcastSearchViewModel: MyPodcastSearchViewModel by sharedViewModel()

    /**
     * Acts only when the current query pair's second element is true. A null query value or a
     * false flag leaves the dialog untouched, and dismiss runs only if the dialog is showing.
     */
    private val loadingObserver = Observer<Boolean> { isLoading ->
        if (musicSearchViewModel.query.value?.second == true) {
            if (isLoading) {
                progressDialog.show()
            } else {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
            }
        }
    }

    private val autoCompleteViewModel: AutoCompleteViewModel by viewModel()
    private lateinit var autoCompleteListAdapter: AutoCompleteListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
        // The listener is registered on childFragmentManager with this fragment as lifecycle
        // owner. It reads a title string from the bundle; a missing title is ignored.
        childFragmentManager.setFragmentResultListener(
            REQUEST_KEY_ON_MORE_CLICK,
            this
        ) { _, bundle ->
            val title = bundle.getString(BUNDLE_KEY_ON_MORE_CLICK_title)
            title?.let { selectTabByTitle(it) }
        }

        progressDialog = SearchLoadingProgressDialog(activity)

        // FATracker
        val bundle = Bundle()
        // Logs the first tab under the same event and key that onTabSelected uses for later tab
        // changes.
        bundle.putString("search_allresult_tab", "全部")
        FATracker.logEvent(activity, "點擊_搜尋_完整結果頁_Tab_上方", bundle)
    }

    /**
     * Tab indices must match the position order in ViewPagerAdapter.getItem. For example, "歌曲"
     * selects 2, which builds SongSearchResultFragment. The three podcast titles all select tab 4
     * and differ only in podcastSubTab (0, 1 or 2), which is set before the tab is selected.
     * Unknown titles do nothing, and getTabAt returns null for an out-of-range index, so select is
     * skipped.
     */
    private fun selectTabByTitle(title: String) {
        when (title) {
            "歌單" -> {
                binding.tabLayout.getTabAt(3)?.select()
            }
            "歌曲" -> {
                binding.tabLayout.getTabAt(2)?.select()
            }
            "專輯" -> {
                binding.tabLayout.getTabAt(5)?.select()
            }
            "歌詞" -> {
                binding.tabLayout.getTabAt(6)?.select()
            }
            "Podcast 作者" -> {
                podcastSearchViewModel.searchSaveData.podcastSubTab = 2
                L.d(TAG, "podcastSubTab:" + podcastSearchViewModel.searchSaveData.podcastSubTab)
                binding.tabLayout.getTabAt(4)?.select()
            }
            "Podcast 單集" -> {
                podcastSearchViewModel.searchSaveData.podcastSubTab = 1
                L.d(TAG, "podcastSubTab:" + podcastSearchViewModel.searchSaveData.podcastSubTab)
                binding.tabLayout.getTabAt(4)?.select()
            }
            "Podcast 節目" -> {
                podcastSearchViewModel.searchSaveData.podcastSubTab = 0
                L.d(TAG, "podcastSubTab:" + podcastSearchViewModel.searchSaveData.podcastSubTab)
                binding.tabLayout.getTabAt(4)?.select()
            }
            "藝人" -> {
                binding.tabLayout.getTabAt(1)?.select()
            }
            "文章" -> {
                binding.tabLayout.getTabAt(7)?.select()
            }
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        _binding = FragmentSearchResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        binding.searchView.setOnQueryTextListener(this)
        binding.buttonSubmit.setOnClickListener {
            FATracker.logEvent(context, "點擊_搜尋_查看所有搜尋結果")
            // Re-sets the current text with submit=true, so the button goes through
            // onQueryTextSubmit like the keyboard action does.
            binding.searchView.setQuery(binding.searchView.query, true)
        }
        // Pages live in childFragmentManager, so they are nested in this fragment.
        // setupWithViewPager builds the tabs from getPageTitle.
        binding.viewPager.adapter = ViewPagerAdapter(childFragmentManager)
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        binding.recyclerViewAutoComplete.layoutManager =
            LinearLayoutManager(context)
        // Tapping a suggestion logs it, then submits its keyword, which runs onQueryTextSubmit.
        autoCompleteListAdapter = AutoCompleteListAdapter {
            sendAutoCompleteEvent(context, it)
            binding.searchView.setQuery(it.keyword, true)
        }
        binding.recyclerViewAutoComplete.adapter = autoCompleteListAdapter
        // One observer reacts both to adapter data changes and to search view focus changes.
        val autoCompleteDataObserver =
            AutoCompleteDataObserver(binding.searchView, binding.recyclerViewAutoComplete)
        autoCompleteListAdapter.registerAdapterDataObserver(autoCompleteDataObserver)

        binding.searchView.setOnQueryTextFocusChangeListener(autoCompleteDataObserver)
        binding.recyclerViewAutoComplete.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Hides the keyboard as soon as the user starts dragging the suggestion list.
                    RecyclerView.SCROLL_STATE_DRAGGING ->
                        CommonUtil.hideKeyboard(activity)
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()
        // The host toolbar, tab bar and drawer are configured only when the host is MainActivity.
        if (activity is MainActivity) {
            val activity = this.activity as MainActivity
            activity.moveUpCastController()
            activity.showTabBar()
            activity.lockNavigationDrawer()
            ActionBarUtil.Builder(activity)
                    .showBackButton()
                    .setTitle(getString(R.string.title_search))
                    .build()
        }

        // repeatOnLifecycle cancels collection when the view stops and restarts it on start, so
        // suggestions update only while the view is at least STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                autoCompleteViewModel.uiStateFlow.collect {
                    autoCompleteListAdapter.submitList(it.list)
                }
            }
        }

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        musicSearchViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)

        // The result itself is not handled here
        musicSearchViewModel.searchResult.observe(viewLifecycleOwner, {
        })

        // The query is submitted, then removed from the arguments. Arguments survive view
        // recreation, so removing it stops a recreated view from submitting it again.
        val query = arguments?.getString("query")
        binding.searchView.setQuery(query, true)
        arguments?.remove("query")
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Each non-null text change is forwarded to autocomplete; returning true marks the event
        // as handled.
        newText?.let {
            L.d(TAG, "newText = $newText")
            autoCompleteViewModel.setQuery(it)
        }
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        L.d(TAG, "query = $query")
        binding.searchView.clearFocus()
        if (query != null) {
            // The false flag means loadingObserver does not show the progress dialog for this
            // search.
            musicSearchViewModel.setQuery(query to false)
        }
        // Runs on every submit, even with a null query: the podcast sub-tab returns to 0 and the
        // saved episode state is replaced with an empty Bundle.
        podcastSearchViewModel.searchSaveData.podcastSubTab = 0
        podcastSearchViewModel.searchSaveData.savedEpisodeState = Bundle()
        return true
    }

    override fun onResume() {
        super.onResume()
        L.p()

        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        FATracker.setScreenView(activity, "搜尋結果頁", TAG)
        // Paired with the null reset in onPause, so download callbacks reach this fragment only
        // while it is resumed.
        DownloadManager.getInstance(context).setDownloadCallback(this)
        // Added here and removed in onPause, so repeated resumes do not stack duplicate listeners.
        binding.tabLayout.addOnTabSelectedListener(this)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        L.p()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        L.p()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // FATracker
        val bundle = Bundle()
        // If tab is null, toString on the null text yields the string "null".
        bundle.putString("search_allresult_tab", tab?.text.toString())
        FATracker.logEvent(activity, "點擊_搜尋_完整結果頁_Tab_上方", bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after super so the binding is released once the view is torn down.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        L.p()
        DownloadManager.getInstance(context).setDownloadCallback(null)
        binding.tabLayout.removeOnTabSelectedListener(this)
    }

    override fun onAllDownloadStatusChange() {
        // Download status changes in any of these callbacks only ask the view model to refresh its
        // list.
        musicSearchViewModel.setRefreshList(true)
    }

    override fun onDownloadComplete() {}

    override fun onDownloadStatusChange(songId: String?) {
        musicSearchViewModel.setRefreshList(true)
    }

    override fun onGetNewSong(oldSongId: String?, newSong: SongItem?) {}
    override fun onShowMessage(message: String?) {
        // Posted to the main looper so the dialog is built on the UI thread, whichever thread
        // DownloadManager calls from.
        mainHandler.post { DialogUtil.showAlertDialog(activity, message) }
    }
    override fun onSongAuthChange(songId: String?, auth: Int) {
        musicSearchViewModel.setRefreshList(true)
    }

    override fun onUnableDownload(auth: Int) {
        mainHandler.post {
            // The post is skipped if the fragment has no AppCompatActivity by the time it runs.
            // Otherwise the stored auth is reset after the event is shown.
            val activity = this.activity as? AppCompatActivity ?: return@post
            MusicEventHelper(activity).showEvent(auth, null)
            DownloadManager.getInstance(context).resetLastUnableDownloadAuth()
        }
    }

    override fun onUpdateDownloadProgress() {}

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED; the
     * others stay STARTED.
     */
    inner class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Titles come from the search_type array. Its length sets the page count, so it must stay
         * in step with getItem and selectTabByTitle.
         */
        private var searchTypes: Array<String>? =
            activity?.resources?.getStringArray(R.array.search_type)

        override fun getItem(position: Int): Fragment {
            L.p()
            // Positions are out of order in the source, but the mapping is by value. Position 7,
            // and any position above it, falls to ArticleSearchResultFragment.
            return when (position) {
                0 -> BestSearchResultFragment.newInstance()
                1 -> SingerSearchResultFragment.newInstance() // 藝人
                5 -> AlbumSearchResultFragment.newInstance() // 專輯
                2 -> SongSearchResultFragment.newInstance() // 歌曲
                3 -> TrackListSearchResultFragment.newInstance() // 歌單
                4 -> PodcastSearchResultFragment.newInstance() // Podcast
                6 -> LyricSearchResultFragment.newInstance() // 歌詞
                else -> ArticleSearchResultFragment.newInstance() // 文章
            }
        }

        override fun getCount(): Int {
            // Zero pages if the activity was null when the adapter was created.
            return searchTypes?.size ?: 0
        }

        override fun getPageTitle(position: Int): CharSequence {
            return searchTypes?.get(position) ?: ""
        }
    }

    @Suppress("PrivatePropertyName")
    private val musicSearchViewModel: MyMusicSearchViewModel by lazy {
        L.p()
        val useCase =
            MyMusicSearchUseCase(requireContext())
        val factory = MyMusicSearchViewModelFactory(useCase)
        ViewModelProvider(this, factory)
                .get(MyMusicSearchViewModel::class.java)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        val TAG: String = SearchResultFragment::class.java.simpleName
        const val REQUEST_KEY_ON_MORE_CLICK = "on_more_click"
        const val BUNDLE_KEY_ON_MORE_CLICK_title = "title"

        // The query is stored under "query", the key that onActivityCreated reads and then
        // removes.
        fun newInstance(query: String): SearchResultFragment {
            val searchResultFragment = SearchResultFragment()
            searchResultFragment.arguments = Bundle().apply {
                putString("query", query)
            }
            return searchResultFragment
        }
    }

    private val searchEventSender = SearchEventSenderImpl()
    /**
     * Delegates to SearchEventSenderImpl; it is also called from the suggestion click handler.
     */
    override fun sendAutoCompleteEvent(context: Context?, suggestion: Suggestion) {
        searchEventSender.sendAutoCompleteEvent(context, suggestion)
    }
}
