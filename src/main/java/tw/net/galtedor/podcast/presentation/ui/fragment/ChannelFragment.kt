/*
 * Shows one podcast channel's details and episode list in a RecyclerView and keeps that list in
 * step with playback, downloads, favourites and follow state. onViewCreated wires everything in
 * one pass: it configures the host activity's chrome, builds a ChannelAdapter whose click
 * callbacks log analytics and push other fragments or call the view models, registers LiveData
 * observers and a uiState collector, and only then asks ChannelViewModel to load the channel.
 * PodcastViewModel and MediaViewModel are activity-scoped and shared with other screens, while
 * ChannelViewModel belongs to this fragment and owns the list state. Changes reported by the
 * shared models are turned into ChannelViewModel sync calls against the adapter's current list,
 * and row-level refreshes come back through refreshIndex. EventBus is registered only between
 * onStart and onStop.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentChannelBinding
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.common.CurrentLifecycleObserver
import tw.net.galtedor.common.MaterialActivity
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.toPodcastList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.Hashtag
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.podcast.domain.model.SortType
import tw.net.galtedor.podcast.domain.model.Topic
import tw.net.galtedor.podcast.presentation.ui.adapter.ChannelAdapter
import tw.net.galtedor.podcast.presentation.ui.listener.EpisodeClickListener
import tw.net.galtedor.podcast.presentation.viewmodel.ChannelViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.utils.ShareUtils

class ChannelFragment : Fragment() {

    companion object {
        val TAG: String = ChannelFragment::class.java.simpleName

        /**
         * Stores the channel id and optional play source as arguments, so they are read back
         * lazily after the fragment is created or restored.
         */
        fun newInstance(channelId: String, playSource: String?): ChannelFragment =
            ChannelFragment().apply {
                val bundle = Bundle()
                bundle.putString("CHANNEL_ID", channelId)
                bundle.putString("PODCAST_PLAY_SOURCE", playSource)
                arguments = bundle
            }

    }

    private var _binding: FragmentChannelBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Koin's sharedViewModel scopes this model to the host activity, so playback state is the same
     * instance other fragments see.
     */
    val mediaViewModel: MediaViewModel by sharedViewModel()
    private val podcastViewModel: PodcastViewModel by sharedViewModel()
    /**
     * Fragment-scoped, so it outlives view recreation and keeps the expand flag and list state
     * across onDestroyView and onCreateView.
     */
    private val channelViewModel: ChannelViewModel by viewModel()
    /**
     * Computed once on first read without synchronization; the arguments bundle is read at that
     * moment and later changes to it are not seen.
     */
    private val channelId: String? by lazy(LazyThreadSafetyMode.NONE) { arguments?.get("CHANNEL_ID") as String? }
    private val playSource: String? by lazy(LazyThreadSafetyMode.NONE) { arguments?.get("PODCAST_PLAY_SOURCE") as String? }
    private lateinit var adapter: ChannelAdapter
    private var screenName: String? = null

    /**
     * Returns true only for a non-empty id that differs from this fragment's argument. For
     * example, null or "" gives false, "42" against channel "42" gives false, and "43" gives true.
     */
    fun isDifferentChannel(id: String?): Boolean {
        return !id.isNullOrEmpty() && id != channelId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(CurrentLifecycleObserver())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        // Inflate the layout for this fragment

        _binding = FragmentChannelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.i(TAG, "onDestroyView")
        _binding = null
    }

    /**
     * The screen name is resent only once the screenName observer has stored a value; before the
     * first value arrives this does nothing.
     */
    override fun onResume() {
        super.onResume()
        if (screenName.isNullOrEmpty().not()) {
            FATracker.setScreenView(activity, screenName!!, TAG)
        }
    }

    override fun onStart() {
        super.onStart()
        // Because onUserLogin is sticky, a login event posted before registration is still
        // delivered here when the fragment starts.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread and asks the shared podcast model to reload follow and collect data
     * for the newly logged-in user.
     */
    @Suppress("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserLogin(event: Event.UserLoginEvent) {
        L.p()
        podcastViewModel.reloadFollowAndCollectDataAfterUserLogin()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val hostActivity = requireActivity()

        // Drawer, tab bar and cast controller adjustments apply only when the host is
        // MainActivity. Other hosts skip them.
        if (hostActivity is MainActivity) {
            hostActivity.apply {
                lockNavigationDrawer()
                showTabBar()
                moveUpCastController()
            }
        }

        if (hostActivity is MaterialActivity) {
            // Padding on the container is cleared when the host is a MaterialActivity.
            binding.fragmentContainer.setPadding(0, 0, 0, 0)
        }

        // The cast throws ClassCastException if the host is not an AppCompatActivity, so this
        // screen requires one as its host.
        val appCompatActivity = hostActivity as AppCompatActivity
        ActionBarUtil.Builder(appCompatActivity).showBackButton().setBackgroundColor(R.color.actionbar)
            .build()


        // The adapter starts from the view model's isExpand flag, so an expanded description stays
        // expanded after the view is rebuilt.
        adapter = ChannelAdapter(channelViewModel.isExpand, object :
            ChannelAdapter.OnChannelInfoClickListener {
            // Only sets the flag to true. Nothing in this fragment resets it.
            override fun onExpend() {
                // 展開主題簡介
                channelViewModel.isExpand = true
            }

            override fun onFollow(channel: Channel) {
                // 追蹤系列
                PodcastFirebaseLogger.logFollowPodcastChannel(requireContext())
                podcastViewModel.followChannel(channel)
            }

            override fun onHashtag(hashtag: Hashtag) {
                // 點主題標籤
                val fragmentActivity = this@ChannelFragment.requireActivity()
                PodcastFirebaseLogger.logClickPodcastTag(
                    fragmentActivity,
                    hashtag.name,
                    "節目頁"
                )
                val bundle = Bundle()
                bundle.putString(HashTagFragment.HASH_TAG_ID, hashtag.id)
                bundle.putString(HashTagFragment.HASH_TAG_TITLE, hashtag.name)
                bundle.putInt(HashTagFragment.HASH_TAB_INDEX, 1)
                FragmentUtil.startFragment(
                    fragmentActivity.supportFragmentManager,
                    HashTagFragment(),
                    R.id.container,
                    bundle,
                    true
                )
            }

            override fun onPodcaster(podcaster: Podcaster) {
                // 開啟主持人/製作人頁面
                val fragmentActivity = this@ChannelFragment.requireActivity()
                PodcastFirebaseLogger.logClickPodcaster(
                    fragmentActivity,
                    podcaster.id,
                    podcaster.name,
                    "節目頁"
                )
                FragmentUtil.startFragment(
                    fragmentActivity.supportFragmentManager,
                    PodcasterDetailFragment.newInstance(podcaster.id),
                    R.id.container,
                    null,
                    true
                )
            }

            override fun onShare(channelId: String, channelName: String, link: String) {
                // 分享系列
                val fragmentActivity = this@ChannelFragment.requireActivity()
                PodcastFirebaseLogger.logSharePodcastChannel(
                    fragmentActivity,
                    channelId,
                    channelName,
                    "節目頁"
                )
                // Three outcomes: an empty link only shows a short snackbar, an offline user gets
                // a snackbar whose login action opens the login flow, and anyone else gets the
                // system share for the link.
                if (link.isEmpty()) {
                    val message = fragmentActivity.getString(R.string.no_link_to_share)
                    fragmentActivity.shortSnackbar(binding.fragmentContainer, message)

                } else {
                    // loginType 5: offline mode
                    if (5 == UserManager.getUser().loginType) {
                        val message =
                            fragmentActivity.getString(R.string.function_without_permission_in_offline_mode)

                        fun promptLogin(hostActivity: FragmentActivity, view: View) {
                            LoginHelp.getInstance()
                                .login(hostActivity, false, false, false, Permission.loginTips)
                        }

                        fragmentActivity.actionSnackbar(
                            binding.fragmentContainer,
                            message, R.string.login
                        ) { promptLogin(fragmentActivity, it) }

                    } else {
                        ShareUtils.shareLink(fragmentActivity, link)
                    }
                }
            }

            override fun onSort(sortType: SortType) {
                // 排序
                channelViewModel.changeSortType(sortType)
            }

            override fun onTopic(topic: Topic) {
                // 開啟主題內頁
                val fragmentActivity = this@ChannelFragment.requireActivity()
                PodcastFirebaseLogger.logClickPodcastChannelTopic(fragmentActivity, topic.name)
                FragmentUtil.startFragment(
                    fragmentActivity.supportFragmentManager,
                    ThemeChannelFragment.newInstance(topic.id, playSource),
                    R.id.container,
                    null,
                    true
                )
            }

            override fun onUnFollow(channel: Channel) {
                // 取消追蹤
                PodcastFirebaseLogger.logFollowPodcastChannel(requireContext())
                podcastViewModel.unFollowChannel(channel)
            }

        }, EpisodeClickListener(requireActivity(), podcastViewModel, "節目頁", playSource))


        // The list scrolls vertically, and the adapter is attached once per view.
        val linearLayoutManager = LinearLayoutManager(view.context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.adapter = adapter

        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
            false

        // audio type 2: podcast
        mediaViewModel.metadata.observe(viewLifecycleOwner) { mediaMetadata ->
            if (mediaMetadata?.getLong("tw.net.galtedor.media.extensions.metadata.audio_type")?.toInt() == 2) {
                adapter.setCurrentId(
                    mediaMetadata.getString(
                        MediaMetadataCompat.METADATA_KEY_MEDIA_ID
                    ) ?: ""
                )
            } else {
                adapter.setCurrentId("")
            }
        }

        // 動態切換 isPlaying
        mediaViewModel.isPlaying.observe(viewLifecycleOwner) {
            val audioType =
                mediaViewModel.metadata.value?.getLong("tw.net.galtedor.media.extensions.metadata.audio_type")?.toInt()
            L.d(TAG, "is playing = $it, audio type = $audioType")
            adapter.setPlaying(it)
            if (mediaViewModel.metadata.value?.getLong("tw.net.galtedor.media.extensions.metadata.audio_type")
                    ?.toInt() == 2
            ) {
                channelViewModel.syncPlayInfo(adapter.currentList)
            }
        }

        // 更新播放佇列
        podcastViewModel.playData.observe(viewLifecycleOwner) {
            // The queue's play source comes from PodcastPlayLogHelper.playSource, not from this
            // fragment's playSource argument.
            mediaViewModel.updateQueue(
                it.title, it.list.toPodcastList(), it.startIndex,
                sources = PodcastPlayLogHelper.playSource
            )
        }

        podcastViewModel.directEpisodeDetailPage.observe(viewLifecycleOwner) {
            // Returns without navigating if the fragment is no longer attached to an activity.
            val hostActivity = activity ?: return@observe
            val bundle = Bundle()
            bundle.putString(EpisodeDetailFragment.CHANNEL_ID, it.channelId)
            bundle.putString(EpisodeDetailFragment.EPISODE_ID, it.id)
            FragmentUtil.startFragment(
                hostActivity.supportFragmentManager,
                EpisodeDetailFragment(),
                R.id.container,
                bundle,
                true
            )
        }

        // Each emitted message becomes a snackbar with a login action that starts the same login
        // flow as the offline share path.
        podcastViewModel.loginSnackbar.observe(viewLifecycleOwner) {
            val hostActivity = activity ?: return@observe
            hostActivity.actionSnackbar(binding.fragmentContainer, it, R.string.login) {
                LoginHelp.getInstance()
                    .login(hostActivity, false, false, false, Permission.loginTips)
            }
        }

        // Downloading, removing a download, and changing a favourite each pass the adapter's
        // current list and the changed item, so ChannelViewModel can update only the affected
        // entries.
        podcastViewModel.downloadEpisode.observe(viewLifecycleOwner) {
            channelViewModel.syncEpisodeInfo(adapter.currentList, it)
        }

        podcastViewModel.unDownloadEpisode.observe(viewLifecycleOwner) {
            channelViewModel.syncEpisodeInfo(adapter.currentList, it)
        }

        podcastViewModel.collectChangeEpisode.observe(viewLifecycleOwner) {
            channelViewModel.syncEpisodeInfo(adapter.currentList, it)
        }

        // These companion-level streams are shared by all screens. Content is handled only when
        // getContentByKeyIfNotHandled, keyed by this fragment's TAG, returns non-null.
        PodcastViewModel.syncFollowChannelInfo.observe(viewLifecycleOwner) {
            it.getContentByKeyIfNotHandled(TAG)?.let {
                channelViewModel.syncFollowStatus()
            }
        }

        PodcastViewModel.syncDownloadInfo.observe(viewLifecycleOwner) {
            it.getContentByKeyIfNotHandled(TAG)?.let {
                channelViewModel.syncDownloadInfo(adapter.currentList)

            }
        }

        PodcastViewModel.syncCollectInfo.observe(viewLifecycleOwner) {
            it.getContentByKeyIfNotHandled(TAG)?.let {
                channelViewModel.syncCollectInfo(adapter.currentList)
            }
        }

        // A resynchronize signal runs all three syncs in a row: follow status, download info, then
        // collect info.
        PodcastViewModel.doResynchronize().observe(viewLifecycleOwner) {
            it.getContentByKeyIfNotHandled(TAG)?.let {
                channelViewModel.syncFollowStatus()
                channelViewModel.syncDownloadInfo(adapter.currentList)
                channelViewModel.syncCollectInfo(adapter.currentList)
            }
        }

        // UI 狀態處理
        val uiState = channelViewModel.uiState
        // Collection stops when the view lifecycle drops below STARTED and restarts when it
        // returns, so binding is touched only while the view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                uiState.collect {
                    if (it.isLoading) {
                        binding.progressBar.visibility = View.VISIBLE
                    } else {
                        binding.progressBar.visibility = View.GONE
                    }

                    // An error hides the list and shows the message. A non-null list is applied
                    // after that, so when both are set the list is the one shown. When neither is
                    // set, the list and message keep their previous visibility.
                    if (it.errorMessage != null) {
                        binding.recyclerView.visibility = View.GONE
                        binding.message.text = it.errorMessage
                        binding.messageLayout.visibility = View.VISIBLE
                    }

                    if (it.list != null) {
                        binding.messageLayout.visibility = View.GONE
                        adapter.submitList(it.list)
                        binding.recyclerView.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Stores the name for later onResume calls and reports the screen view right away.
        channelViewModel.screenName.observe(viewLifecycleOwner) {
            screenName = it
            FATracker.setScreenView(activity, it, TAG)
        }

        // 動態更新單一項目
        channelViewModel.refreshIndex.observe(viewLifecycleOwner) {
            adapter.notifyItemChanged(it)
        }


        // Loading is triggered last, after every observer and the uiState collector are
        // registered. When the argument is missing, "" is passed.
        channelViewModel.loadContent(channelId ?: "")
    }

}
