/*
 * Shows one podcaster's detail page: a list of mixed content items (podcaster info, episodes)
 * loaded by PodcastPodcasterDetailViewModel for the id passed in the arguments. The loaded content
 * goes into PodcasterDetailAdapter inside a RecyclerView. Observers on the shared media and
 * podcast view models and on PodcastPageRefreshViewModel keep the rows in step with playback,
 * durations, downloads, collections and follow state, through adapter setters or a full
 * notifyDataSetChanged. Setup is split across lifecycle calls in a fixed order: onCreate reads the
 * id, onCreateView inflates the binding, onViewCreated builds the adapter, and onActivityCreated
 * starts the load and registers the observers that use that adapter. EventBus delivery is active
 * only between onStart and onStop.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcasterDetailBinding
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
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.podcast.domain.model.PodcasterDetailContent
import tw.net.galtedor.podcast.presentation.ui.adapter.PodcasterDetailAdapter
import tw.net.galtedor.podcast.presentation.ui.item.decoration.BottomItemDecoration
import tw.net.galtedor.podcast.presentation.ui.listener.OnEpisodeClickListener
import tw.net.galtedor.podcast.presentation.ui.listener.OnMessageShowListener
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastPageRefreshViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastPodcasterDetailViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.utils.ShareUtils

class PodcasterDetailFragment : Fragment() {
    companion object {
        private val TAG = PodcasterDetailFragment::class.java.simpleName

        /**
         * Stores the id under "PODCASTER_ID", the same key onCreate reads back, so the fragment
         * should be created through here rather than by its bare constructor.
         */
        fun newInstance(id: String): PodcasterDetailFragment {
            return PodcasterDetailFragment().apply {
                val bundle = Bundle()
                bundle.putString("PODCASTER_ID", id)
                arguments = bundle
            }
        }
    }

    /**
     * Non-null only from onCreateView until onDestroyView; every `binding!!` below, including
     * those in snackbar callbacks, assumes the view still exists when it runs.
     */
    private var binding: FragmentPodcasterDetailBinding? = null
    /**
     * Assigned in onViewCreated, and only when an activity is attached; the observers in
     * onActivityCreated use it and rely on onViewCreated having run first.
     */
    private lateinit var adapter: PodcasterDetailAdapter
    /**
     * Set in onCreate only when arguments exist; a missing "PODCASTER_ID" entry becomes the empty
     * string.
     */
    private lateinit var podcasterId: String
    /**
     * Scoped to the activity, so the playback metadata and play state seen here are the same as in
     * other fragments of that activity.
     */
    val mediaViewModel by sharedViewModel<MediaViewModel>()
    private val podcastViewModel by sharedViewModel<PodcastViewModel>()
    /**
     * Scoped to this fragment, so the loaded detail and its saveData outlive a destroyed and
     * recreated view but not the fragment itself.
     */
    private val podcasterDetailViewModel by viewModel<PodcastPodcasterDetailViewModel>()
    private val pageRefreshViewModel by viewModel<PodcastPageRefreshViewModel>()

    // Episodes (type 5) of the loaded detail content
    private val episodeList: List<Episode>?
        get() = podcasterDetailViewModel.podcasterDetail.value?.filter { content ->
            content.type == 5
        }?.map { content ->
            (content as PodcasterDetailContent.EpisodeContent).episode
        }

    // Podcaster of the first information content (type 0), if any
    private val podcaster: Podcaster?
        get() {
            // Returns null before the first load completes, because podcasterDetail.value is null
            // then.
            val list = podcasterDetailViewModel.podcasterDetail.value?.filter { content ->
                content.type == 0
            }
            // The safe cast `as?` gives null when the first type 0 item is not a
            // PodcasterInfoContent, instead of throwing.
            return if (!list.isNullOrEmpty()) {
                (list?.get(0) as? PodcasterDetailContent.PodcasterInfoContent)?.podcasterInfo?.podcaster
            } else null
        }

    /**
     * An id that is null or empty is never treated as different. For example, with podcasterId
     * "a", the id "b" gives true, "a" gives false and "" gives false.
     */
    fun isDifferentPodcaster(id: String?): Boolean =
        if (id != null && id.isNotEmpty()) id != podcasterId else false

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // In the fragment lifecycle this runs after onViewCreated, which is why the adapter and
        // binding are already available to the observers below.
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")

        // The cast assumes the host activity is an AppCompatActivity.
        activity?.let {
            ActionBarUtil.Builder(it as AppCompatActivity)
                .showBackButton()
                .build()
        }

        podcasterDetailViewModel.run {
            // Starts the load; results come back through the podcasterDetail, podcasterMsg and
            // isLoading LiveData observed below.
            getPodcasterDetail(podcasterId)
            with(podcasterDetail) {
                observe(viewLifecycleOwner) {
                    // Each emission replaces the whole adapter data set. The episode rows are then
                    // refreshed: play info for all episodes, and one duration query covering all
                    // their ids. For example, three episodes produce a list of three ids.
                    adapter.setData(it)
                    episodeList?.let {
                        pageRefreshViewModel.updatePlayInfo(it)

                        val episodeIdList = it.map { episode -> episode.id }
                        pageRefreshViewModel.queryEpisodeDuration(episodeIdList)
                    }
                    with(it.filter { content ->
                        content.type == 0
                    }) {
                        // Only the first type 0 item is used; unlike the podcaster getter, the
                        // plain cast here throws if that item is not a PodcasterInfoContent.
                        if (this.isNotEmpty()) {
                            val podcaster =
                                (this[0] as PodcasterDetailContent.PodcasterInfoContent).podcasterInfo.podcaster
                            L.d("podcaster name:${podcaster.name}")
                            // The screen view name is the fixed prefix followed by the podcaster's
                            // name.
                            FATracker.setScreenView(
                                activity,
                                "Podcast作者頁_" + podcaster.name,
                                TAG
                            )
                        }
                    }
                }
            }

            // Any message replaces the list with the empty view and puts the text in errorMsg.
            with(podcasterMsg) {
                observe(viewLifecycleOwner) {
                    binding!!.run {
                        progressBar.visibility = View.GONE
                        recyclerView.visibility = View.GONE
                        emptyMsg.visibility = View.VISIBLE
                        errorMsg.text = it
                    }
                }
            }

            with(isLoading) {
                observe(viewLifecycleOwner) {
                    binding!!.run {
                        // Only shows the spinner; hiding it is left to onIntroductionReady and to
                        // the podcasterMsg observer, so a false value changes nothing.
                        if (it) progressBar.visibility = View.VISIBLE
                    }
                }
            }
        }

        mediaViewModel.run {
            with(metadata) {
                observe(viewLifecycleOwner) {
                    if (it != null) {
                        // Reads the audio type from a custom metadata extra; only type 2 items
                        // move the adapter's current-item marker.
                        val audioType =
                            it.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt()
                        if (2 == audioType) {
                            L.p()
                            // A missing media id is passed as the empty string.
                            adapter.setCurrentId(it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?:"")
                        }
                    }
                }
            }

            with(isPlaying) {
                // The play flag reaches the adapter for every audio type, while the episode
                // refresh below happens only when the current item is audio type 2.
                observe(viewLifecycleOwner) { isPlay ->
                    adapter.setPlaying(isPlay)

                    metadata.value?.let { metadata ->
                        if (2 == metadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt()) {
                            L.p()
                            metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

                            episodeList?.let {
                                pageRefreshViewModel.updatePlayInfo(it)
                                val episodeIdList = it.map { episode -> episode.id }
                                pageRefreshViewModel.queryEpisodeDuration(episodeIdList)
                            }
                        }
                    }
                }
            }
        }

        // syncDownloadInfo belongs to PodcastViewModel's companion, so it is shared across
        // instances; the block runs only when getContentByKeyIfNotHandled returns content for this
        // TAG.
        PodcastViewModel.syncDownloadInfo.observe(viewLifecycleOwner) { it ->
            L.p()
            it.getContentByKeyIfNotHandled(TAG)?.apply {
                episodeList?.let { pageRefreshViewModel.updateDownloadStatus(it) }
            }
        }

        PodcastViewModel.syncCollectInfo.observe(viewLifecycleOwner) { it ->
            L.p()
            it.getContentByKeyIfNotHandled(TAG)?.apply {
                episodeList?.let { pageRefreshViewModel.updateCollections(it) }
            }
        }

        // On a resync event, follow state is synced for the loaded podcaster, then download status
        // and collections are refreshed for its episodes. Each step is skipped if its data has not
        // loaded yet.
        PodcastViewModel.doResynchronize().observe(viewLifecycleOwner) { it ->
            it.getContentByKeyIfNotHandled(TAG)?.apply {
                podcaster?.let {
                    PodcastDataHelper.syncFollowPodcaster(it)
                    adapter.notifyDataSetChanged()
                }
                episodeList?.let { pageRefreshViewModel.updateDownloadStatus(it) }
                episodeList?.let { pageRefreshViewModel.updateCollections(it) }
            }
        }

        podcastViewModel.run {
            // Turns a play request into a queue for the media view model: the title, the list
            // converted with toPodcastList, the start index and the current play source.
            with(playData) {
                observe(viewLifecycleOwner) {
                    mediaViewModel.updateQueue(
                        it.title,
                        it.list.toPodcastList(),
                        it.startIndex,
                        sources = PodcastPlayLogHelper.playSource
                    )
                }
            }

            // Opens the episode page in R.id.container, passing the channel and episode ids under
            // EpisodeDetailFragment's own keys.
            with(directEpisodeDetailPage) {
                observe(viewLifecycleOwner) {
                    activity?.run {
                        val bundle = Bundle().apply {
                            putString(EpisodeDetailFragment.CHANNEL_ID, it.channelId)
                            putString(EpisodeDetailFragment.EPISODE_ID, it.id)
                        }
                        FragmentUtil.startFragment(
                            supportFragmentManager,
                            EpisodeDetailFragment(),
                            R.id.container,
                            bundle,
                            true
                        )
                    }
                }
            }

            with(loginSnackbar) {
                // Shows the emitted message with a login action, which starts the login flow from
                // the host activity.
                observe(viewLifecycleOwner) {
                    activity?.run {
                        actionSnackbar(
                            binding!!.fragmentContainer,
                            it,
                            R.string.login
                        ) { v ->
                            LoginHelp.getInstance().login(this, false, false, false, Permission.loginTips)
                        }
                    }
                }
            }

            with(updatePodcaster) {
                observe(viewLifecycleOwner) {
                    adapter.notifyDataSetChanged()
                }
            }

            with(downloadEpisode) {
                // Updates a single episode row with its authorization and download info, rather
                // than redrawing the whole list.
                observe(viewLifecycleOwner) {
                    L.p()
                    adapter.setEpisodeInfo(
                        it.id,
                        it.isAuthorized,
                        it.downloadInfo
                    )
                }
            }
        }

        pageRefreshViewModel.run {

            // The three sync results all cause a full redraw; only durations are handed to the
            // adapter as data.
            with(synPlayInfo()) {
                observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
            }

            with(synCollections()) {
                observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
            }

            with(synDownloadStatus()) {
                observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
            }

            with(getEpisodeDuration()) {
                observe(viewLifecycleOwner) {
                    L.p()
                    adapter.setDuration(it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        arguments?.run {
            // podcasterId must be set here, before onActivityCreated passes it to
            // getPodcasterDetail.
            podcasterId = getString("PODCASTER_ID") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        // Inflated without attaching, as the fragment manager adds the returned root itself.
        binding = FragmentPodcasterDetailBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // Dropped so the fragment holds no view references after its view is gone.
        binding = null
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
        // Paired with the unregister in onStop, so events are received only while the fragment is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Being sticky, a login event posted before registration is still delivered when onStart
     * registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserLogin(event: Event.UserLoginEvent) {
        L.p()
        // Reloads follow and collect data so the page reflects the newly logged-in user.
        podcastViewModel.reloadFollowAndCollectDataAfterUserLogin()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // Only MainActivity hosts get the drawer lock, the tab bar and the cast-controller
            // offset.
            if (it is MainActivity) {
                it.lockNavigationDrawer()
                it.showTabBar()
                it.moveUpCastController()
            }

            binding!!.recyclerView.run {
                val layoutManager = LinearLayoutManager(view.context)
                layoutManager.orientation = RecyclerView.VERTICAL
                setLayoutManager(layoutManager)
                // The adapter receives three callback objects: page actions, episode clicks
                // handled by OnEpisodeClickListener with podcastViewModel, and message and
                // expansion callbacks.
                this@PodcasterDetailFragment.adapter = PodcasterDetailAdapter(
                    it,
                    object : PodcasterDetailAdapter.OnPodcasterClickListener {
                        override fun onShare(link: String?) {
                            activity?.run {
                                // Branches are checked in order: an empty link only shows a
                                // notice; a user whose loginType is 5 gets the offline-mode
                                // message with a login action; anyone else shares the link.
                                when {
                                    link.isNullOrEmpty() -> shortSnackbar(
                                        this@PodcasterDetailFragment.binding!!.fragmentContainer,
                                        getString(R.string.no_link_to_share)
                                    )
                                    5 == UserManager.getUser().loginType -> {
                                        actionSnackbar(
                                            this@PodcasterDetailFragment.binding!!.fragmentContainer,
                                            getString(R.string.function_without_permission_in_offline_mode),
                                            R.string.login
                                        ) { _ ->
                                            LoginHelp.getInstance().login(this, false, false, false, Permission.loginTips)
                                        }
                                    }
                                    else -> {
                                        ShareUtils.shareLink(this, link)
                                    }
                                }
                            }
                        }

                        override fun onFollow(podcaster: Podcaster) {
                            podcastViewModel.followPodcaster(podcaster)
                        }

                        override fun onUnFollow(podcaster: Podcaster) {
                            podcastViewModel.unFollowPodcaster(podcaster)
                        }
                    },
                    OnEpisodeClickListener(
                        it,
                        podcastViewModel,
                        "作者頁"
                    ),
                    "作者頁",
                    object : OnMessageShowListener {
                        override fun onIntroductionExpand() {
                            podcasterDetailViewModel.saveData.isExpand = true
                            this@PodcasterDetailFragment.adapter.resetExpansion(true)
                        }

                        override fun onIntroductionReady() {
                            // isAdded guards against the callback arriving after the fragment has
                            // left its activity.
                            if (isAdded) binding!!.progressBar.visibility = View.GONE
                        }

                        override fun onShowTrialMsg() {
                            activity?.run {
                                actionSnackbar(
                                    this@PodcasterDetailFragment.binding!!.fragmentContainer,
                                    getString(R.string.un_available_function_login_alert),
                                    R.string.login
                                ) { v ->
                                    LoginHelp.getInstance().login(this, false, false, false, Permission.loginTips)
                                }
                            }
                        }

                        // Shows a short snackbar saying the network is unavailable.
                        override fun onShowNetworkNotAvailableMsg() {
                            this@PodcasterDetailFragment.shortSnackbar(
                                this@PodcasterDetailFragment.binding!!.fragmentContainer,
                                getString(R.string.network_not_available)
                            )
                        }
                    }
                )

                binding!!.recyclerView.adapter = this@PodcasterDetailFragment.adapter
                // Reapplies the expansion saved by onIntroductionExpand to the new adapter.
                this@PodcasterDetailFragment.adapter.resetExpansion(podcasterDetailViewModel.saveData.isExpand)

                // The bottom spacing equals the theme's action bar height in pixels plus 20
                // pixels. For example, a 56dp action bar at density 2.0 gives 112 + 20 = 132 px.
                val tv = TypedValue()
                this@PodcasterDetailFragment.context?.theme?.let { theme ->
                    theme.resolveAttribute(
                        androidx.appcompat.R.attr.actionBarSize,
                        tv,
                        true
                    )
                    val bottomDecorationOffset =
                        TypedValue.complexToDimensionPixelSize(
                            tv.data,
                            this@PodcasterDetailFragment.resources.displayMetrics
                        )

                    binding!!.recyclerView.run {
                        // The decoration is added once per created view, because the RecyclerView
                        // is new each time the view is inflated.
                        addItemDecoration(BottomItemDecoration(bottomDecorationOffset + 20))
                    }
                }
            }
        }
    }
}
