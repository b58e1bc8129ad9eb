/*
 * Shows the user's podcast home as one vertical list and connects its clicks, playback state and
 * sync events to the view models. onCreate starts loading once per fragment instance.
 * onViewCreated builds MyPodcastAdapter before any observer is registered, because every observer
 * writes to the adapter. Data reaches the list along three paths: uiState collection replaces the
 * whole list; media metadata and playing state mark the current episode; and PodcastViewModel
 * events, instance-level and companion-level, trigger partial reloads or per-episode syncs in
 * MyPodcastViewModel. Binding is only usable between onCreateView and onDestroyView.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentMyPodcastBinding
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.common.CurrentLifecycleObserver
import tw.net.galtedor.common.fragment.CastFragment
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.toPodcastList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.podcast.domain.model.PodcastTabSelectEvent
import tw.net.galtedor.podcast.presentation.ui.adapter.MyPodcastAdapter
import tw.net.galtedor.podcast.presentation.ui.listener.ChannelClickListener
import tw.net.galtedor.podcast.presentation.ui.listener.EpisodeClickListener
import tw.net.galtedor.podcast.presentation.ui.listener.PodcasterClickListener
import tw.net.galtedor.podcast.presentation.viewmodel.MyPodcastViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

class MyPodcastFragment : CastFragment() {

    companion object {
        /**
         * Used both as the log tag and as the screen class name passed to FATracker.
         */
        private val TAG = MyPodcastFragment::class.java.simpleName

        /**
         * Copies the global PodcastPlayLogHelper.source into the arguments when the fragment is
         * created. The click handlers below change that global later, but this instance's
         * EpisodeClickListener keeps the source it started with.
         */
        fun newInstance(): MyPodcastFragment {
            return MyPodcastFragment().apply {
                val args = Bundle().apply {
                    putString("PODCAST_PLAY_SOURCE", PodcastPlayLogHelper.source)
                }
                arguments = args
            }
        }
    }

    /**
     * Non-null only from onCreateView until onDestroyView. Reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: FragmentMyPodcastBinding? = null
    private val binding get() = _binding!!

    /**
     * Both view models are activity-scoped through sharedViewModel, so their state such as
     * followShowType outlives this fragment's view.
     */
    private val podcastViewModel: PodcastViewModel by sharedViewModel()
    private val myPodcastViewModel: MyPodcastViewModel by sharedViewModel()

    private lateinit var adapter: MyPodcastAdapter
    /**
     * Read once, on first use. The value is null when the fragment is created without newInstance.
     */
    private val playSource: String? by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("PODCAST_PLAY_SOURCE") as String?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(CurrentLifecycleObserver())
        // Called in onCreate, not onViewCreated, so returning from the back stack with a new view
        // does not reload. The new view gets its state by collecting uiState again.
        myPodcastViewModel.loadMyPodcast()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.i(TAG, "onCreateView")
        _binding = FragmentMyPodcastBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.i(TAG, "onDestroyView")
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a screen view is logged each time the user comes back to this
        // page.
        FATracker.setScreenView(requireContext(), "我的Podcast首頁", TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        val activity = requireActivity()
        val screenWidth = DisplayUtil.getWindowWidth(activity)

        // The adapter's starting tab type and scroll states come from the view model. The
        // follow-type callbacks write the chosen type back, so an adapter rebuilt after view
        // recreation opens on the last chosen tab.
        adapter = MyPodcastAdapter(
            screenWidth,
            myPodcastViewModel.followShowType,
            myPodcastViewModel.scrollStates,
            object : MyPodcastAdapter.OnMyPodcastClickListener {
                override fun onClickCollect() {
                    PodcastFirebaseLogger.logClickMyPodcastCollected(requireContext())
                    // The global play source is set before navigating, so plays that start on the
                    // next screen are logged with it.
                    PodcastPlayLogHelper.source = "6"
                    FragmentUtil.startFragment(requireActivity().supportFragmentManager, MyCollectionFragment(), R.id.container, null, true)
                }

                override fun onClickDownload() {
                    PodcastFirebaseLogger.logClickMyPodcastDownloadedList(requireContext())
                    FragmentUtil.startFragment(requireActivity().supportFragmentManager, DownloadListFragment(), R.id.container, null, true)
                }

                // Only stores the selected type and logs the tab click. The adapter is not touched
                // here.
                override fun onClickFollowChannelType(type: Int) {
                    myPodcastViewModel.followShowType = type
                    PodcastFirebaseLogger.logClickMyPodcastFollowedTabChannel(requireContext(), "我的Podcast")
                }

                override fun onClickFollowPodcasterType(type: Int) {
                    myPodcastViewModel.followShowType = type
                    PodcastFirebaseLogger.logClickMyPodcastFollowedTabPodcaster(requireContext(), "我的Podcast")
                }

                override fun onClickFollowReviewMore() {
                    PodcastFirebaseLogger.logClickMyPodcastFollowedChannelFirstTime(requireContext())
                    // Posted sticky, so a subscriber that registers after this call still receives
                    // the latest PodcastTabSelectEvent.
                    EventBus.getDefault().postSticky(PodcastTabSelectEvent(0))
                }

                override fun onClickRecentPlayReviewMore() {
                    PodcastFirebaseLogger.logClickMyPodcastRecentlyFirstTime(requireContext())
                    EventBus.getDefault().postSticky(PodcastTabSelectEvent(0))
                }

                override fun onClickFollowMore(type: Int) {
                    L.d(TAG, "type = $type")
                    PodcastPlayLogHelper.source = "7"
                    val args = Bundle().apply {
                        // The clicked type becomes the tab index that FollowDetailFragment opens
                        // on.
                        putInt(FollowDetailFragment.FOLLOW_TAB_INDEX, type)
                    }
                    FragmentUtil.startFragment(requireActivity().supportFragmentManager, FollowDetailFragment(), R.id.container, args, true)
                }

                override fun onClickRecentPlayMore() {
                    PodcastPlayLogHelper.source = "4"
                    FragmentUtil.startFragment(requireActivity().supportFragmentManager, RecentPlayedDetailFragment(), R.id.container, null, true)
                }
            },
            EpisodeClickListener(activity, podcastViewModel, "最近播放", playSource),
            ChannelClickListener(activity, "追蹤內容"),
            PodcasterClickListener(activity)
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(view.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.recyclerView.adapter = adapter

        mediaViewModel.let {
            it.metadata.observe(viewLifecycleOwner) { metadata ->
                if (metadata != null && metadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt() == 2) {
                    adapter.setCurrentId(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "")
                    myPodcastViewModel.reloadRecentPlay()
                } else {
                    adapter.setCurrentId("")
                }
            }
            it.isPlaying.observe(viewLifecycleOwner) { isPlaying ->
                val type = it.metadata.value?.getLong("tw.net.galtedor.media.extensions.metadata.audio_type")?.toInt()
                L.d(TAG, "is playing = $isPlaying, audio type = $type")
                adapter.setPlaying(isPlaying)
            }
        }

        podcastViewModel.let {
            it.playData.observe(viewLifecycleOwner) { data ->
                mediaViewModel.updateQueue(data.title, data.list.toPodcastList(), data.startIndex, sources = PodcastPlayLogHelper.playSource)
            }
            it.directEpisodeDetailPage.observe(viewLifecycleOwner) { episode ->
                this@MyPodcastFragment.activity?.let { hostActivity ->
                    val args = Bundle().apply {
                        putString(EpisodeDetailFragment.CHANNEL_ID, episode.channelId)
                        putString(EpisodeDetailFragment.EPISODE_ID, episode.id)
                    }
                    FragmentUtil.startFragment(hostActivity.supportFragmentManager, EpisodeDetailFragment(), R.id.container, args, true)
                }
            }
            it.loginSnackbar.observe(viewLifecycleOwner) { content ->
                this@MyPodcastFragment.activity?.let { hostActivity ->
                    hostActivity.actionSnackbar(binding.fragmentContainer, content, R.string.login) {
                        LoginHelp.getInstance().login(hostActivity, false, false, false, Permission.loginTips)
                    }
                }
            }
            // Download, undownload and collect changes all go to the same per-episode sync, so the
            // list reflects each change without a full reload.
            it.downloadEpisode.observe(viewLifecycleOwner) { episode ->
                myPodcastViewModel.syncMyPodcastEpisodeInfo(episode)
            }
            it.unDownloadEpisode.observe(viewLifecycleOwner) { episode ->
                myPodcastViewModel.syncMyPodcastEpisodeInfo(episode)
            }
            it.collectChangeEpisode.observe(viewLifecycleOwner) { episode ->
                myPodcastViewModel.syncMyPodcastEpisodeInfo(episode)
            }
        }

        PodcastViewModel.let {
            it.syncFollowChannelInfo.observe(viewLifecycleOwner) { info ->
                L.p()
                // When getContentIfNotHandled returns null, the callback returns early and nothing
                // is reloaded.
                info.getContentIfNotHandled() ?: return@observe
                myPodcastViewModel.reloadMyPodcastFollowChannel()
            }
            it.syncFollowPodcasterInfo.observe(viewLifecycleOwner) { info ->
                L.p()
                info.getContentIfNotHandled() ?: return@observe
                myPodcastViewModel.reloadMyPodcastFollowPodcaster()
            }
            // Download and collect sync events refresh only their own section, not the whole list.
            it.syncDownloadInfo.observe(viewLifecycleOwner) { info ->
                info.getContentIfNotHandled() ?: return@observe
                myPodcastViewModel.syncMyPodcastDownloadInfo()
            }
            it.syncCollectInfo.observe(viewLifecycleOwner) { info ->
                info.getContentIfNotHandled() ?: return@observe
                myPodcastViewModel.syncMyPodcastCollectInfo()
            }
        }

        myPodcastViewModel.let {
            // Tied to the view lifecycle and restarted on each STARTED, so collection stops when
            // the view is stopped and binding is touched only while the view exists.
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    it.uiState.collect { myPodcastState ->
                        L.d(TAG, "uiState = $myPodcastState")
                        if (myPodcastState.isLoading) {
                            binding.progressBar.visibility = View.VISIBLE
                        } else {
                            binding.progressBar.visibility = View.GONE
                        }
                        // A null list leaves both the adapter contents and the recyclerView
                        // visibility as they were.
                        if (myPodcastState.list != null) {
                            adapter.submitList(myPodcastState.list)
                            binding.recyclerView.visibility = View.VISIBLE
                        }
                    }
                }
            }

            // Index-based updates change single items without resubmitting the whole list.
            it.updateEpisodeIndex.observe(viewLifecycleOwner) { index ->
                adapter.updateEpisode(index)
            }
            it.refreshIndex.observe(viewLifecycleOwner) { index ->
                adapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Adds bottom padding so the last rows can scroll clear of the mini player.
     */
    override fun addMiniPlayerSpace() {
        L.d(TAG, "addMiniPlayerSpace")
        val tv = TypedValue()
        context?.theme?.let { theme ->
            theme.resolveAttribute(org.koin.android.R.attr.actionBarSize, tv, true)
            // The theme attribute is converted to pixels. For example, an action bar height of
            // 56dp at density 3 gives 168px, so the bottom padding is 188px. The extra 20 is in
            // pixels, not dp.
            val actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
            binding.recyclerView.setPadding(0, 0, 0, actionBarHeight + 20)
        }
    }

    override fun removeMiniPlayerSpace() {
        L.d(TAG, "removeMiniPlayerSpace")
        // Clears the bottom padding once the mini player is gone.
        binding.recyclerView.setPadding(0, 0, 0, 0)
    }
}
