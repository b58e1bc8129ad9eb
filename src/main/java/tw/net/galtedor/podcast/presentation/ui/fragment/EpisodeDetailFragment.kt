/*
 * Shows one podcast episode's detail page and turns the user's taps and playback changes into
 * view-model calls and list redraws. onCreate reads the ids and the auto-play flag from the
 * arguments. onViewCreated builds the adapter and its listeners, then requests channel and episode
 * data and subscribes to LiveData from four view models. Play taps either pause or resume the
 * player through MediaViewModel, or send a play request through PodcastViewModel, whose playData
 * observer turns it into a media queue. currentMediaId, which the metadata observer fills in, is
 * the shared state that onPlay uses to decide which path to take.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcastEpisodeBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.toPodcastList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.DownloadStatus
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.EpisodeDetailContent
import tw.net.galtedor.podcast.presentation.ui.adapter.EpisodeDetailAdapter
import tw.net.galtedor.podcast.presentation.ui.adapter.EpisodeDetailAdapter.OnChannelClickListener
import tw.net.galtedor.podcast.presentation.ui.adapter.EpisodeDetailAdapter.OnEpisodeClickListener
import tw.net.galtedor.podcast.presentation.ui.item.decoration.BottomItemDecoration
import tw.net.galtedor.podcast.presentation.ui.listener.OnMessageShowListener
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastEpisodeDetailViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastPageRefreshViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.ShareUtils
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

class EpisodeDetailFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter below throws whenever
     * it is read outside that window.
     */
    private var _binding: FragmentPodcastEpisodeBinding? = null
    private lateinit var adapter: EpisodeDetailAdapter
    /**
     * Comes from the arguments and is used at most once: the first non-empty episodeInfo emission
     * clears it, then starts playback.
     */
    private var autoPlay = false
    /**
     * Assigned inside onViewCreated's activity block so that the episodeInfo observer can start
     * auto-play through the same onPlay path a tap uses.
     */
    private lateinit var episodeClickListener: OnEpisodeClickListener
    /**
     * sharedViewModel scopes this and podcastViewModel to the host activity, so other fragments of
     * that activity see the same instances.
     */
    private val mediaViewModel: MediaViewModel by sharedViewModel()
    private val podcastViewModel: PodcastViewModel by sharedViewModel()
    /**
     * viewModel scopes these two to this fragment, so their state lasts only as long as the
     * fragment does.
     */
    private val episodeDetailViewModel: PodcastEpisodeDetailViewModel by viewModel()
    private val pageRefreshViewModel: PodcastPageRefreshViewModel by viewModel()
    /**
     * An empty string means no id was passed. channelId can be filled in later from the loaded
     * episode info.
     */
    private var episodeId = ""
    private var channelId = ""
    /**
     * Holds a copy of the last list the episodeInfo observer delivered; each emission replaces it
     * wholesale.
     */
    private val contents = arrayListOf<EpisodeDetailContent>()
    /**
     * Media id of the player's current item, taken only from metadata whose audio-type extra
     * equals 2. It stays empty until such metadata arrives, and onPlay compares it with the tapped
     * episode id.
     */
    private var currentMediaId = ""

    companion object {
        private val TAG = EpisodeDetailFragment::class.java.simpleName
        /**
         * Creates the fragment without arguments, so autoPlay stays false and both ids stay empty
         * unless the caller sets arguments with the keys below.
         */
        fun newInstance() = EpisodeDetailFragment()
        const val AUTO_PLAY = "auto_play"
        const val CHANNEL_ID = "channel_id"
        const val EPISODE_ID = "episode_id"
    }

    private fun showLoginPrompt(activity: FragmentActivity, view: View) {
        // Opens the login flow with the Permission.loginTips prompt; the view parameter is not
        // read.
        LoginHelp.getInstance().login(activity, false, false, false, Permission.loginTips)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")
        // The cast throws if the host activity is not an AppCompatActivity. The builder gives the
        // action bar a back button and the actionbar colour.
        activity?.let { activity ->
            ActionBarUtil.Builder(activity as AppCompatActivity)
                    .showBackButton()
                    .setBackgroundColor(R.color.actionbar)
                    .build()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        // Without arguments the defaults stay in place, and a missing string becomes an empty
        // string.
        arguments?.let {
            autoPlay = it.getBoolean(AUTO_PLAY, false)
            channelId = it.getString(CHANNEL_ID) ?: ""
            episodeId = it.getString(EPISODE_ID) ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.i(TAG, "onCreateView")
        _binding = FragmentPodcastEpisodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.i(TAG, "onDestroyView")
        _binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
        // Registration is paired with unregister in onStop, so events reach this fragment only
        // while it is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Because the subscription is sticky, the latest UserLoginEvent is delivered again at each
     * onStart registration, which reloads follow and collect data each time.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserLogin(event: Event.UserLoginEvent) {
        L.p()
        podcastViewModel.reloadFollowAndCollectDataAfterUserLogin()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { activity ->

            if (activity is MainActivity) {
                // The drawer lock, tab bar and cast-controller calls run only when the host is a
                // MainActivity; other hosts skip them.
                activity.apply {
                    lockNavigationDrawer()
                    showTabBar()
                    moveUpCastController()
                }
            }

            val windowWidth = DisplayUtil.getWindowWidth(activity)
            episodeClickListener = object : OnEpisodeClickListener {

                // Lives in this listener object, and a new listener is built on each
                // onViewCreated, so a recreated view starts again with false.
                private var pendingAutoPlay = false

                override fun onCollect(ep: Episode) {
                    // Toggles based on the episode's current isCollected flag. Each branch logs
                    // its analytics event with the fixed page label before changing the
                    // collection.
                    if (ep.isCollected) {
                        L.d("firebase event #179")
                        PodcastFirebaseLogger.logUnCollectEpisode(activity, ep.id, ep.title, "單集頁")
                        podcastViewModel.unCollectEpisode(ep)
                    } else {
                        L.d("firebase event #177")
                        PodcastFirebaseLogger.logCollectEpisode(activity, ep.id, ep.title, "單集頁")
                        podcastViewModel.collectEpisode(ep)
                    }
                }

                override fun onDownload(ep: Episode) {
                    // Only the logged event depends on the download status; both branches then
                    // pass the same episode to downloadEpisode.
                    if (DownloadStatus.DOWNLOADED == ep.downloadInfo.downloadStatus) {
                        L.d("firebase event #178")
                        PodcastFirebaseLogger.logDeleteEpisode(activity, ep.id, ep.title, "單集頁")
                    } else {
                        L.d("firebase event #176")
                        PodcastFirebaseLogger.logDownloadEpisode(activity, ep.id, ep.title, "單集頁")
                    }
                    podcastViewModel.downloadEpisode(ep)
                }

                override fun onPlay(ep: Episode, isPlaying: Boolean) {
                    L.d("firebase event #174")
                    PodcastFirebaseLogger.logPlayEpisode(activity, ep.id, ep.title, "單集頁")

                    // The player is treated as playing this episode only when the ids match and
                    // isPlaying is true. For example, currentMediaId "42", ep.id "42" and
                    // isPlaying true lead to pause; the same ids with isPlaying false fall through
                    // to the play paths.
                    val playThisEpisode = (currentMediaId == ep.id) and isPlaying
                    if (playThisEpisode) { // the tapped episode is the one playing: pause it
                        // Marks that a queue is already loaded, so a later tap on the same episode
                        // resumes it with play() instead of building a new queue. Nothing shown
                        // sets this back to false.
                        pendingAutoPlay = true
                        mediaViewModel.pause()
                        // isPlaying is true on this branch, so the adapter is told false.
                        adapter.setPlaying(!isPlaying)

                    } else {
                        val duration = ep.duration
                        // A duration of zero or less triggers a duration lookup. The result comes
                        // back through the getEpisodeDuration observer as adapter.setDuration.
                        if (duration <= 0)  pageRefreshViewModel.queryEpisodeDuration(arrayListOf(ep.id))

                        val list = channelDetailList
                        // Resuming with play() needs both an earlier pause in this listener and
                        // the same episode still being current; otherwise a new play request is
                        // made.
                        if (pendingAutoPlay && currentMediaId == ep.id) {
                            mediaViewModel.play()
                            pageRefreshViewModel.updatePlayInfo(arrayListOf(ep))
                            adapter.setPlaying(true)

                        } else if (list == null) {
                            podcastViewModel.playEpisode(ep)

                        } else {
                            // The channel list is sorted before the index is searched. For
                            // example, a sorted list of 10 with the episode at position 3 calls
                            // playEpisodeList(newList, 3). An index of -1 means the episode is not
                            // in the channel list, so it plays alone.
                            val newList = episodeDetailViewModel.sortList(list)
                            val indexToPlay = newList.indexOfFirst { it.id == ep.id }
                            L.d("ep list index:$indexToPlay, list size:${newList.size}")
                            if (indexToPlay == -1) podcastViewModel.playEpisode(ep)
                            else podcastViewModel.playEpisodeList(newList, indexToPlay)
                        }
                    }
                }

                override fun onShare(link: String?) {
                    // If the fragment has no activity, nothing happens. An empty or null link only
                    // shows a snackbar.
                    this@EpisodeDetailFragment.activity?.let { activity ->
                        if (link.isNullOrEmpty()) {
                            activity.shortSnackbar(binding.fragmentContainer, activity.getString(R.string.no_link_to_share))
                        } else {
                            // When the user's loginType equals 5, sharing is replaced by a
                            // snackbar whose login action opens the login prompt.
                            if (5 == UserManager.getUser().loginType) {
                                val message = activity.getString(R.string.function_without_permission_in_offline_mode)
                                activity.actionSnackbar(binding.fragmentContainer, message, R.string.login) {
                                    showLoginPrompt(activity, it)
                                }
                            } else {
                                ShareUtils.shareLink(activity, link)
                            }
                        }
                    }
                }
            }

            val channelClickListener = object : OnChannelClickListener {
                override fun onFollow(channel: Channel) {
                    podcastViewModel.followChannel(channel)
                }

                override fun onUnFollow(channel: Channel) {
                    podcastViewModel.unFollowChannel(channel)
                }
            }

            val showMsgListener = object : OnMessageShowListener {

                override fun onIntroductionExpand() {
                }

                override fun onIntroductionReady() {
                }

                override fun onShowNetworkNotAvailableMsg() {
                    // Shows the network message on the fragment container.
                    this@EpisodeDetailFragment.shortSnackbar(binding.fragmentContainer, getString(R.string.network_not_available))
                }

                override fun onShowTrialMsg() {
                    this@EpisodeDetailFragment.activity?.let {activity ->
                        activity.actionSnackbar(binding.fragmentContainer, activity.getString(R.string.un_available_function_login_alert), R.string.login) {
                            showLoginPrompt(activity, it)
                        }
                    }
                }
            }
            // The adapter is created only after all three listeners exist. It is rebuilt with each
            // new view and receives the window width measured above.
            adapter = EpisodeDetailAdapter(activity, windowWidth, channelClickListener, episodeClickListener, showMsgListener)
            // The emitted value is ignored; any change to updateChannel redraws the whole list.
            podcastViewModel.updateChannel.observe(viewLifecycleOwner, Observer { notSubscribe ->
                adapter.notifyDataSetChanged()
            })

            view.context.let {ctx ->
                binding.recyclerView.layoutManager = LinearLayoutManager(ctx).apply {
                    orientation = RecyclerView.VERTICAL
                }
                binding.recyclerView.adapter = adapter
                val tv = TypedValue()
                context?.theme?.let {
                    // Converts the theme's actionBarSize into pixels for this display, and the
                    // bottom decoration adds 20 to it. For example, a resolved height of 168 gives
                    // BottomItemDecoration(188).
                    it.resolveAttribute(R.attr.actionBarSize, tv, true)
                    val actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
                    binding.recyclerView.addItemDecoration(BottomItemDecoration(20 + actionBarHeight))
                }
            }
        }


        episodeDetailViewModel.apply {
            // Channel detail is requested here only when the arguments carried a channel id;
            // otherwise the episodeInfo observer requests it once the episode's channel is known.
            if (channelId.isNotEmpty()) getChannelDetail(channelId)
            getEpisodeDetailInfo(episodeId)
        }
        // The first item of a non-empty list must be an EpisodeInfoContent, because the cast fails
        // otherwise. An empty list skips the block but still clears the adapter.
        episodeDetailViewModel.episodeInfo.observe(viewLifecycleOwner, Observer<List<EpisodeDetailContent>> { contents ->
            if (contents.isNotEmpty()) {
                (contents[0] as EpisodeDetailContent.EpisodeInfoContent).let {
                    val episode = it.episodeInfo.episode
                    if (channelId.isEmpty()) {
                        channelId = it.episodeInfo.channel.id
                        episodeDetailViewModel.getChannelDetail(channelId)
                    }

                    // Refreshes this episode's play state so the adapter's play indicator matches
                    // the player.
                    pageRefreshViewModel.updatePlayInfo(arrayListOf(it.episodeInfo.episode))

                    // The flag is cleared before onPlay runs, so later emissions of episodeInfo do
                    // not start playback again.
                    if (autoPlay) { autoPlay = false; episodeClickListener.onPlay(it.episodeInfo.episode, true) }

                    val episodeTitle = it.episodeInfo.episode.title
                    val channelName = it.episodeInfo.channel.name
                    L.d("episodeTitle:$episodeTitle, channelName:$channelName")
                    // Reports a screen view named from the episode title and channel name.
                    FATracker.setScreenView(activity, "Podcast單集頁_${episodeTitle}_$channelName", TAG)

                }
            }
            this.contents.clear()
            this.contents.addAll(contents)
            adapter.setData(contents)
        })

        episodeDetailViewModel.episodeInfoMsg.observe(viewLifecycleOwner, Observer<String> {
            // After an error message arrives, the list stays hidden and the empty view stays
            // shown; nothing in this fragment switches them back.
            binding.recyclerView.visibility = View.GONE
            binding.emptyMsg.visibility = View.VISIBLE
            binding.podcastErrorMsg.text = it
        })

        episodeDetailViewModel.isLoading.observe(viewLifecycleOwner, Observer { isLoading ->
            if (isLoading) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        })

        mediaViewModel.apply {
            metadata.observe(viewLifecycleOwner, Observer { metaData ->
                metaData?.let {
                    // Metadata for other audio types leaves currentMediaId and the adapter
                    // unchanged.
                    val audioType = it.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt()
                    if(audioType == 2){
                        L.p()
                        currentMediaId = it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
                        adapter.setCurrentId(currentMediaId)
                    }
                }
            })

            // Reacts only while the current metadata exists and has audio type 2. It refreshes
            // play info for every loaded episode and then queries the durations that are still
            // missing.
            isPlaying.observe(viewLifecycleOwner, Observer { isPlaying ->
                metadata.value?.let { metaData ->
                    val audioType = metaData.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt()
                    if (audioType == 2) {
                        L.p()
                        val episodes = getEpisodes()
                        if (episodes != null) {
                            pageRefreshViewModel.updatePlayInfo(episodes)
                            // Only episodes with a duration of zero or less are queried. For
                            // example, durations [0, 1200] produce a lookup for just the first id.
                            val list = episodes.filter {
                                it.duration <= 0
                            }
                            val ids = list.map {
                                it.id
                            }

                            if (ids.isNotEmpty()) {
                                L.p()
                                pageRefreshViewModel.queryEpisodeDuration(ids)
                            }
                        }
                        val newMediaId = metaData.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                        adapter.setPlaying(isPlaying)
                    }
                }
            })
        }

        PodcastViewModel.syncDownloadInfo.observe(viewLifecycleOwner, Observer { event ->
            L.p()
            // Acts only when getContentByKeyIfNotHandled with this fragment's TAG returns content,
            // and then refreshes download status for the loaded episodes.
            if (event.getContentByKeyIfNotHandled(TAG) != null) {
                getEpisodes()?.let { episodes ->
                    pageRefreshViewModel.updateDownloadStatus(episodes)
                }
            }
        })

        PodcastViewModel.syncCollectInfo.observe(viewLifecycleOwner, Observer { event ->
            L.p()
            // Same gate as the download sync, but it refreshes collection state instead.
            if (event.getContentByKeyIfNotHandled(TAG) != null) {
                getEpisodes()?.let { episodes ->
                    pageRefreshViewModel.updateCollections(episodes)
                }
            }
        })

        // On resync, the channel's follow state is synced and redrawn first, then download status
        // and collections are refreshed for the loaded episodes.
        PodcastViewModel.doResynchronize().observe(viewLifecycleOwner, Observer { event ->
            if (event.getContentByKeyIfNotHandled(TAG) != null) {
                findChannel()?.apply {
                    PodcastDataHelper.syncFollowChannel(this)
                    adapter.notifyDataSetChanged()
                }

                getEpisodes()?.let { episodes ->
                    pageRefreshViewModel.updateDownloadStatus(episodes)
                }

                getEpisodes()?.let { episodes ->
                    pageRefreshViewModel.updateCollections(episodes)
                }
            }
        })

        podcastViewModel.apply {
            // Play requests from onPlay come back here as playData, and each value is forwarded to
            // the player as a queue with its title, list and start index, together with the shared
            // play source.
            playData.observe(viewLifecycleOwner, Observer {
                mediaViewModel.updateQueue(it.title, it.list.toPodcastList(), it.startIndex,
                    false, PodcastPlayLogHelper.playSource)
            })

            downloadEpisode.observe(viewLifecycleOwner, Observer { episode ->
                L.p()
                // Updates only the row matching the episode id, with its authorization and
                // download info.
                adapter.setEpisodeInfo(episode.id, episode.isAuthorized, episode.downloadInfo)
            })
        }

        pageRefreshViewModel.apply {
            // Each of these sync results only triggers a full redraw; the data itself is not read
            // here.
            synPlayInfo().observe(viewLifecycleOwner, Observer {
                adapter.notifyDataSetChanged()
            })

            synCollections().observe(viewLifecycleOwner, Observer {
                adapter.notifyDataSetChanged()
            })

            synDownloadStatus().observe(viewLifecycleOwner, Observer {
                adapter.notifyDataSetChanged()
            })

            getEpisodeDuration().observe(viewLifecycleOwner, Observer {
                // Empty results are ignored. Otherwise the durations are handed to the adapter,
                // and only the first one is logged.
                if (it.isNotEmpty()) {
                    L.d("duration:${it[0].duration}")
                    adapter.setDuration(it)
                }
            })
        }
    }

    /**
     * Returns null until episodeInfo has a value, and an empty list when no item has type 0. Type
     * 0 items are cast to EpisodeInfoContent, so that type code must mean that class.
     */
    private fun getEpisodes(): List<Episode>? {
        val value = episodeDetailViewModel.episodeInfo.value
        return value?.filter {
            it.type == 0
        }?.map {
            (it as EpisodeDetailContent.EpisodeInfoContent).episodeInfo.episode
        }
    }

    /**
     * Takes the channel of the first type 0 item. A missing value, no such item, or a different
     * class all yield null through the safe cast.
     */
    private fun findChannel(): Channel?{
        val value = episodeDetailViewModel.episodeInfo.value
        return  value?.filter {
            it.type == 0
        }?.getOrNull(0).let {
            (it as? EpisodeDetailContent.EpisodeInfoContent)?.episodeInfo?.channel
        }
    }

    /**
     * Throws between onDestroyView and the next onCreateView, so it must be read only while the
     * view exists.
     */
    private val binding get() = _binding!!

    /**
     * Null until the channel detail has loaded; onPlay uses that null to fall back to
     * single-episode playback.
     */
    private val channelDetailList get() = episodeDetailViewModel.channelDetail.value

}
