/*
 * Shows podcast episode search results in a vertical list nested inside a larger search screen. A
 * query string from a view model scoped two fragments up goes to the episode search view model.
 * Its result reaches episodesObserver, which refills the local episodes list, asks the
 * page-refresh view model for play state, collections and missing durations, and hands the list to
 * the adapter. Media and podcast view models push playback, download and collection changes back
 * through further observers. The adapter is built in onViewCreated before onActivityCreated
 * registers observers that use it, and onStop saves the scroll position that the next delivered
 * result restores.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.annotation.SuppressLint
import android.support.v4.media.MediaMetadataCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcastSearchResultEpisodeBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.toPodcastList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.presentation.ui.adapter.EpisodeAdapter
import tw.net.galtedor.podcast.presentation.ui.fragment.EpisodeDetailFragment
import tw.net.galtedor.podcast.presentation.ui.item.decoration.EpisodeItemDecoration
import tw.net.galtedor.podcast.presentation.ui.listener.OnSearchEpisodeClickListener
import tw.net.galtedor.podcast.presentation.viewmodel.MyPodcastSearchViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastPageRefreshViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.search.domain.usecase.MyMusicSearchUseCase
import tw.net.galtedor.v10.search.domain.usecase.SearchEpisodeUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.MyMusicSearchViewModelFactory
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchPodcastEpisodeViewModel
import tw.net.galtedor.v10.search.presentation.viewmodel.SearchPodcastEpisodeViewModelFactory
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

class PodcastSearchResultEpisodeFragment : Fragment() {
    companion object {
        private val TAG: String = PodcastSearchResultEpisodeFragment::class.java.simpleName

        fun newInstance() = PodcastSearchResultEpisodeFragment()
    }

    /**
     * Holds a value only between onCreateView and onDestroyView; reading binding outside that
     * window fails on the !! with a NullPointerException.
     */
    private var _binding: FragmentPodcastSearchResultEpisodeBinding? = null
    private val binding get() = _binding!!


    /**
     * The fragment's own copy of the latest search result: the duration observer edits its items
     * in place, and the isPlaying observer re-sends it for play info.
     */
    private val episodes = ArrayList<Episode>()
    private lateinit var adapter: EpisodeAdapter
    private lateinit var layoutManager: LinearLayoutManager

    private val podcastViewModel by sharedViewModel<PodcastViewModel>()

    /**
     * Scoped to this fragment, and lazy because requireContext throws until the fragment is
     * attached.
     */
    private val searchPodcastEpisodeViewModel by lazy {
        L.p()
        val searchUseCase = SearchEpisodeUseCase(requireContext())
        val factory = SearchPodcastEpisodeViewModelFactory(searchUseCase)
        ViewModelProvider(this@PodcastSearchResultEpisodeFragment, factory)[SearchPodcastEpisodeViewModel::class.java]
    }
    private val myMusicSearchViewModel by lazy {
        L.p()
        val searchUseCase = MyMusicSearchUseCase(requireContext())
        val factory = MyMusicSearchViewModelFactory(searchUseCase)
        // Scoped to the grandparent fragment, so every fragment nested under that same parent
        // reads the same singleQuery; requireParentFragment throws IllegalStateException unless
        // this fragment sits two levels deep.
        ViewModelProvider(requireParentFragment().requireParentFragment(), factory)[MyMusicSearchViewModel::class.java]
    }

    private val myPodcastSearchViewModel:MyPodcastSearchViewModel by sharedViewModel()

    /**
     * Fragment-scoped through Koin's viewModel, unlike the sharedViewModel properties, which use
     * the activity's store.
     */
    private val pageViewModel by viewModel<PodcastPageRefreshViewModel>()
    private val mediaViewModel by sharedViewModel<MediaViewModel>()

    private val episodesObserver = Observer<ArrayList<Episode>> {
        L.d(TAG, "共 ${it.size} 筆")
        // Clearing first makes each delivery replace the previous result instead of appending to
        // it.
        episodes.clear()
        if(it.isNotEmpty()){
            episodes.addAll(it)
        }
        pageViewModel.updatePlayInfo(episodes)
        pageViewModel.updateCollections(episodes)
        adapter.setData(episodes)
        binding.linearLayoutEmpty.visibility =  if(it.size == 0) View.VISIBLE else View.GONE

        // Bundle.getInt returns 0 for a missing key, so a first search with no saved position
        // scrolls to the top.
        val position = myPodcastSearchViewModel.searchSaveData.savedEpisodeState.getInt("LIST_POSITION")
        binding.recyclerView.scrollToPosition(position)
        // 先檢查一下有沒有沒時長的data, 如有就去要時長
        val list = episodes.filter { it.duration <= 0 }.map {
            it.id
        }
        // Example: episodes a, b and c with durations 120, 0 and -1 send the ids [b, c]; the
        // answer comes back through getEpisodeDuration.
        pageViewModel.queryEpisodeDuration(list)
    }

    /**
     * Both loading sources share this observer, so whichever reports last decides the state;
     * INVISIBLE keeps the list's layout space, and the empty view is shown again only by
     * episodesObserver.
     */
    private val loadingObserver = Observer<Boolean> {
        if (it) {
            binding.linearLayoutEmpty.visibility = View.GONE
            binding.recyclerView.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")

        mediaViewModel.metadata.observe(viewLifecycleOwner) {
            // A null metadata or audio type falls back to 0, so only items whose audio type reads
            // 2 move the adapter's current-item marker.
            if((mediaViewModel.metadata.value?.getLong("tw.net.galtedor.media.extensions.metadata.audio_type")?.toInt() ?: 0) == 2){
                val mediaId = it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
                adapter.setCurrentId(mediaId)
            }
        }

        // A change in playing state re-sends the current episodes for play info before the
        // adapter's playing flag is updated.
        mediaViewModel.isPlaying.observe(viewLifecycleOwner) {
            if((mediaViewModel.metadata.value?.getLong("tw.net.galtedor.media.extensions.metadata.audio_type")?.toInt() ?: 0) == 2) {
                mediaViewModel.metadata.value?.let { metadata ->
                    val curPlayId  = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                    if(episodes.isNotEmpty()){
                        pageViewModel.updatePlayInfo(episodes)
                    }
                }
                adapter.setPlaying(it)
            }
        }

        // An empty sync result is ignored, so the shown list is never wiped by it; the same holds
        // for the collection and download syncs below.
        pageViewModel.synPlayInfo().observe(viewLifecycleOwner) { ep ->
            if (ep.isNotEmpty()) {
                L.p()
                adapter.setData(ep)
            }
        }

        pageViewModel.synCollections().observe(viewLifecycleOwner) { collection ->
            if (collection.isNotEmpty()) {
                L.p()
                adapter.setData(collection)
            }
        }

        pageViewModel.synDownloadStatus().observe(viewLifecycleOwner) { downloadStatus ->
            L.p()
            if (downloadStatus.isNotEmpty()) adapter.setData(downloadStatus)
        }

        // Each returned duration goes to the first episode with a matching id, and ids with no
        // match are skipped; the whole list is redrawn because the changed positions are not
        // tracked.
        pageViewModel.getEpisodeDuration().observe(viewLifecycleOwner){
            if(it.isNotEmpty()) {
                L.d("duration:${it[0].duration}")
                it.forEach { r ->
                    episodes.firstOrNull { e ->
                        e.id == r.epId
                    }?.duration = r.duration
                }
                adapter.notifyDataSetChanged()
            }
        }

        PodcastViewModel.syncDownloadInfo.observe(viewLifecycleOwner) { event ->
            L.p()
            // Runs only when the event yields content for this fragment's TAG, then recomputes
            // download status from the search view model's current result; with no result yet,
            // nothing happens.
            event.getContentByKeyIfNotHandled(TAG)?.let {
                searchPodcastEpisodeViewModel.searchResult.value?.let {
                    pageViewModel.updateDownloadStatus(it)
                }
            }
        }

        PodcastViewModel.syncCollectInfo.observe(viewLifecycleOwner) { event ->
            L.p()
            event.getContentByKeyIfNotHandled(TAG)?.let {
                // Same pattern as the download sync, here recomputing collection state for the
                // current result.
                searchPodcastEpisodeViewModel.searchResult.value?.let {
                    pageViewModel.updateCollections(it)
                }
            }
        }

        // Passes the playback title, the list converted by toPodcastList and the start index to
        // the media queue, tagged with the play source held by PodcastPlayLogHelper.
        podcastViewModel.playData.observe(viewLifecycleOwner) { playbackData ->
            mediaViewModel.updateQueue(playbackData.title, playbackData.list.toPodcastList(), playbackData.startIndex, false, PodcastPlayLogHelper.playSource)
        }

        podcastViewModel.directEpisodeDetailPage.observe(viewLifecycleOwner) { ep ->
            activity?.also { activity ->
                val bundle = Bundle().apply {
                    // EpisodeDetailFragment is given the episode's channel and episode ids in its
                    // arguments and is placed in R.id.container of the activity's fragment
                    // manager.
                    putString("channel_id", ep.channelId)
                    putString("episode_id", ep.id)
                }
                FragmentUtil.startFragment(activity.supportFragmentManager, EpisodeDetailFragment(), R.id.container, bundle, true)
            }
        }

        podcastViewModel.loginSnackbar.observe(viewLifecycleOwner) { message ->
            activity?.run {
                // The snackbar is anchored to fragmentContainer, and its login action starts login
                // from the hosting activity.
                actionSnackbar(binding.fragmentContainer, message, R.string.login) {
                    LoginHelp.getInstance().login(this, false, false, false, Permission.loginTips)
                }
            }
        }

        podcastViewModel.downloadEpisode.observe(viewLifecycleOwner) { downloadInfo ->
            L.p()
            // Updates one episode's authorization and download info in the adapter by id.
            adapter.setEpisodeInfo(downloadInfo.id, downloadInfo.isAuthorized, downloadInfo.downloadInfo)
        }

        // Every query string posted by the grandparent-scoped view model is forwarded to this
        // fragment's episode search.
        myMusicSearchViewModel.singleQuery.observe(viewLifecycleOwner, {
            searchPodcastEpisodeViewModel.setQuery(it)
        })

        myMusicSearchViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)
        searchPodcastEpisodeViewModel.isLoading().observe(viewLifecycleOwner, loadingObserver)
        // LiveData replays its current value when a new observer subscribes, so a recreated view
        // gets the cached result at once, together with the saved scroll position.
        searchPodcastEpisodeViewModel.searchResult.observe(viewLifecycleOwner, episodesObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to container here; the fragment manager adds the returned root itself.
        _binding = FragmentPodcastSearchResultEpisodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree so the binding is not held past the view's lifetime.
        _binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        L.i(TAG, "onStop")
        // This saves the first fully visible row, which
        // episodesObserver scrolls back to. NO_POSITION, for example with an empty list or no row
        // fully shown, keeps the previously saved value.
        val gm = binding.recyclerView.layoutManager as LinearLayoutManager
        val firstCompletelyVisibleItemPosition = gm.findFirstCompletelyVisibleItemPosition()
        if(firstCompletelyVisibleItemPosition != RecyclerView.NO_POSITION) {
            myPodcastSearchViewModel.searchSaveData.savedEpisodeState.putInt("LIST_POSITION", firstCompletelyVisibleItemPosition)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")
        activity?.also { activity ->

            L.d(TAG, "recycler_view")
            // The click listener receives the activity, the shared podcastViewModel and this
            // screen's label string.
            adapter = EpisodeAdapter(OnSearchEpisodeClickListener(activity, podcastViewModel, "搜尋_Podcast_內容"))
            layoutManager = LinearLayoutManager(view.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }

            binding.recyclerView.run {
                // The qualified names pick the fragment's properties, not the RecyclerView's own
                // layoutManager and adapter, which are in scope inside run.
                layoutManager = this@PodcastSearchResultEpisodeFragment.layoutManager
                adapter = this@PodcastSearchResultEpisodeFragment.adapter
            }
            // Example: a window 1080 px wide gives 1080 × 0.03 = 32.4, truncated to a 32 px item
            // offset.
            val offset = (DisplayUtil.getWindowWidth(activity) * 0.03).toInt()
            binding.recyclerView.addItemDecoration(EpisodeItemDecoration(offset))
        }
    }
}
