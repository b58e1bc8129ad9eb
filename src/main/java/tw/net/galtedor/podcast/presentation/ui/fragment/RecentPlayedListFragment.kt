/*
 * Shows one list of recently played podcast episodes, either finished or unfinished according to a
 * flag read from the fragment arguments in onCreate. onViewCreated builds the RecyclerView, starts
 * the query and then observes several LiveData sources. Each list source replaces the adapter data
 * with only the authorized episodes and then calls updateEmptyState. MediaViewModel and
 * PodcastViewModel drive the current-item highlight, playing state, queue updates, navigation to
 * the detail page, the login snackbar and per-episode download info. The binding exists only
 * between onCreateView and onDestroyView, and the lateinit adapter is set only when an activity is
 * attached during onViewCreated.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcastRecentPlayingListBinding
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.toPodcastList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.podcast.domain.model.PodcastTabSelectEvent
import tw.net.galtedor.podcast.presentation.ui.adapter.EpisodeAdapter
import tw.net.galtedor.podcast.presentation.ui.item.decoration.EpisodeDividerDecoration
import tw.net.galtedor.podcast.presentation.ui.listener.OnEpisodeClickListener
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastPageRefreshViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastRecentPlayedViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

class RecentPlayedListFragment : Fragment() {

    /**
     * Scoped to the activity, so other fragments see the same playback metadata and playing state.
     */
    val mediaViewModel: MediaViewModel by sharedViewModel()
    private val podcastViewModel: PodcastViewModel by sharedViewModel()

    /**
     * Scoped to this fragment, so a finished instance and an unfinished instance each keep their
     * own list and refresh state.
     */
    private val recentPlayedViewModel: PodcastRecentPlayedViewModel by viewModel()
    private val pageRefreshViewModel: PodcastPageRefreshViewModel by viewModel()

    /**
     * Assigned only inside the activity?.let block of onViewCreated, and every observer and
     * updateEmptyState read it after that point.
     */
    private lateinit var adapter: EpisodeAdapter
    private var binding: FragmentPodcastRecentPlayingListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because binding is null outside
     * that span.
     */
    private val bind: FragmentPodcastRecentPlayingListBinding
        get() = binding!!

    /** if this fragment is to show finished play records */
    private var isPlayFinished = false

    companion object {
        private val TAG = RecentPlayedListFragment::class.java.simpleName

        /**
         * @param isPlayFinished if this fragment is to show finished play records
         */
        fun newInstance(isPlayFinished: Boolean): RecentPlayedListFragment {
            return RecentPlayedListFragment().apply {
                // The "PLAY_STATUS" key must match the one onCreate reads back.
                arguments = Bundle().apply { putBoolean("PLAY_STATUS", isPlayFinished) }
            }
        }

        /**
         * The event is posted sticky, so a subscriber that registers after the back navigation
         * still receives the request to select tab 0.
         */
        private fun onEmptyMsgClick(activity: FragmentActivity, @Suppress("UNUSED_PARAMETER") it: View) {
            activity.onBackPressed()
            EventBus.getDefault().postSticky(PodcastTabSelectEvent(0))
        }

        private fun onLoginClick(activity: FragmentActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            // Opens the login flow with Permission.loginTips; the three boolean flags are passed
            // through unchanged.
            LoginHelp.getInstance().login(activity, false, false, false, Permission.loginTips)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")

        setHasOptionsMenu(true)

        // Missing arguments fall back to false, which selects the unfinished records.
        isPlayFinished = arguments?.getBoolean("PLAY_STATUS") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")

        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentPodcastRecentPlayingListBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()

        // Drops the view references so the binding does not outlive the destroyed view hierarchy.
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
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        // setting RecyclerView
        activity?.let { activity ->
            L.d(TAG, "recycler_view")
            adapter = EpisodeAdapter(OnEpisodeClickListener(activity, podcastViewModel, "最近播放"))
            val linearLayoutManager = LinearLayoutManager(view.context).apply {
                orientation = RecyclerView.VERTICAL
            }
            bind.recyclerView.layoutManager = linearLayoutManager
            bind.recyclerView.adapter = adapter
            // Horizontal inset is 2% of the window width, truncated; for example a 1080 px wide
            // window gives 21.6, stored as 21.
            val paddings = (DisplayUtil.getWindowWidth(this.activity) * 0.02).toInt()
            val tv = TypedValue()
            context?.let { context ->
                context.theme?.let { theme ->
                    theme.resolveAttribute(R.attr.actionBarSize, tv, true)
                    // Converts the resolved actionBarSize dimension to pixels and adds 20; for
                    // example 56dp at density 3 gives 168 + 20 = 188, which is passed to the
                    // divider decoration.
                    val actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        tv.data,
                        resources.displayMetrics
                    ) + 20
                    bind.recyclerView.addItemDecoration(
                        EpisodeDividerDecoration(
                            context,
                            paddings,
                            actionBarHeight
                        )
                    )
                }
            }
            // A second decoration sets equal left and right insets on every item, using the same
            // paddings value as the divider.
            bind.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.left = paddings
                    outRect.right = paddings
                }
            })

            bind.emptyMsg.setOnClickListener { onEmptyMsgClick(activity, it) }
        }


        // Triggers the load; the result arrives asynchronously through the episodeList observer
        // registered next.
        recentPlayedViewModel.queryEpisodeList(isPlayFinished)

        // RecentPlayedViewModel
        recentPlayedViewModel.episodeList.observe(
            viewLifecycleOwner
        ) {
            // Unauthorized episodes are dropped before display, so the count shown by
            // updateEmptyState covers only authorized ones.
            adapter.setData(it.filter { episode -> episode.isAuthorized })
            updateEmptyState()
        }

        // MediaViewModel
        mediaViewModel.metadata.observe(viewLifecycleOwner) { mediaMetadata ->
            // 當 media type 是 podcast media 才需要處理，例如音樂播放時 podcast list 不需要反應，仍維持播放音樂前的狀態
            if (mediaMetadata != null && mediaMetadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_type")
                    .toInt() == 2
            ) {
                // A missing media ID becomes an empty string, which is still passed to the
                // adapter.
                adapter.setCurrentId(mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "")

            }
        }
        mediaViewModel.isPlaying.observe(viewLifecycleOwner) { isPlaying ->
            // 當 media type 是 podcast media 才需要處理，例如音樂播放時 podcast list 不需要反應，仍維持播放音樂前的狀態
            val mediaMetadata = mediaViewModel.metadata.value
            if (mediaMetadata != null && mediaMetadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_type")
                    .toInt() == 2
            ) {
                // Reloads the list on each playing-state change while the metadata audio type is
                // 2; the new list reaches the adapter through the episodeList observer.
                mediaViewModel.metadata.value?.let { metadata ->
                    metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                    recentPlayedViewModel.queryEpisodeList(isPlayFinished)
                }
                // Runs only when the audio-type check passes, so for any other media the adapter
                // keeps its previous playing state.
                adapter.setPlaying(isPlaying)
            }
        }

        // PageRefreshViewModel
        pageRefreshViewModel.synCollections().observe(
            viewLifecycleOwner
        ) {
            // Collection refresh results replace the whole list in the same way as the query
            // results.
            adapter.setData(it.filter { episode -> episode.isAuthorized })
            updateEmptyState()
        }
        pageRefreshViewModel.synDownloadStatus().observe(
            viewLifecycleOwner
        ) {
            // Download refresh results also replace the whole list.
            adapter.setData(it.filter { episode -> episode.isAuthorized })
            updateEmptyState()
        }

        // PodcastViewModel
        PodcastViewModel.syncDownloadInfo.observe(
            viewLifecycleOwner,
            {
                L.p()
                // Consumes the event under this class's TAG so it is acted on once for that key;
                // the payload itself is ignored and the current list is re-synced.
                it.getContentByKeyIfNotHandled(TAG)?.let { _ ->
                    recentPlayedViewModel.episodeList.value?.let { list ->
                        pageRefreshViewModel.updateDownloadStatus(list)
                        updateEmptyState()
                    }
                }
            }
        )
        PodcastViewModel.syncCollectInfo.observe(
            viewLifecycleOwner,
            {
                L.p()
                it.getContentByKeyIfNotHandled(TAG)?.let { _ ->
                    recentPlayedViewModel.episodeList.value?.let { list ->
                        pageRefreshViewModel.updateCollections(list)
                        updateEmptyState()
                    }
                }
            }
        )

        podcastViewModel.playData.observe(
            viewLifecycleOwner,
            {
                // Forwards the requested play data to the media queue and tags it with the play
                // source held by PodcastPlayLogHelper.
                mediaViewModel.updateQueue(
                    it.title,
                    it.list.toPodcastList(),
                    it.startIndex,
                    sources = PodcastPlayLogHelper.playSource
                )

            }
        )

        podcastViewModel.directEpisodeDetailPage.observe(
            viewLifecycleOwner,
            {
                // Opens EpisodeDetailFragment in R.id.container with the channel and episode IDs
                // taken from the emitted episode.
                activity?.let { activity ->
                    FragmentUtil.startFragment(
                        activity.supportFragmentManager,
                        EpisodeDetailFragment(),
                        R.id.container,
                        Bundle().apply {
                            putString(EpisodeDetailFragment.CHANNEL_ID, it.channelId)
                            putString(EpisodeDetailFragment.EPISODE_ID, it.id)
                        },
                        true
                    )
                }
            }
        )
        podcastViewModel.loginSnackbar.observe(
            viewLifecycleOwner,
            { msg ->
                activity?.let { activity ->
                    activity.actionSnackbar(bind.fragmentContainer, msg, R.string.login, { onLoginClick(activity, it) })
                }
            }
        )
        podcastViewModel.downloadEpisode.observe(
            viewLifecycleOwner,
            {
                L.p()
                // Updates a single episode's authorization and download info in the adapter
                // instead of resetting the whole list.
                adapter.setEpisodeInfo(it.id, it.isAuthorized, it.downloadInfo)
            }
        )

    }





    @SuppressLint("SetTextI18n")
    private fun updateEmptyState() {
        // With no items, the list and the count are hidden and the clickable empty message is
        // shown.
        if (adapter.itemCount <= 0) {
            bind.recyclerView.visibility = View.GONE
            bind.emptyMsg.visibility = View.VISIBLE
            bind.count.visibility = View.GONE
        } else {
            bind.recyclerView.visibility = View.VISIBLE
            bind.emptyMsg.visibility = View.GONE
            bind.count.visibility = View.VISIBLE
            // Shows the item count followed by 集; for example 5 items gives "5集". Building this
            // text by concatenation is what the SetTextI18n suppression covers.
            bind.count.text = "${adapter.itemCount}集"
        }
    }
}
