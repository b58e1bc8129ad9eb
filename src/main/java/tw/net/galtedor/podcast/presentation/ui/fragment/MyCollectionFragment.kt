/*
 * Shows the user's collected podcast episodes in a vertical list, with empty, no-network and
 * loading states, and keeps that list in step with playback and collection changes. onViewCreated
 * builds the action bar, adapter and item decorations, and onActivityCreated then requests the
 * collection and subscribes to several view models, so the adapter must already exist when those
 * observers fire. Fetched episodes go to the adapter and into the page-refresh view model, whose
 * play-info, collection and duration results come back to refresh the same adapter. The visible
 * count and the empty state are read from PodcastDataHelper.collectEpisodeList rather than from
 * the fetched list. Player metadata decides which episode the adapter marks as current.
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
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentMyCollectionsBinding
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.toPodcastList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.EpisodeDurationObj
import tw.net.galtedor.podcast.domain.model.PodcastTabSelectEvent
import tw.net.galtedor.podcast.presentation.ui.adapter.MyCollectionsAdapter
import tw.net.galtedor.podcast.presentation.ui.item.decoration.EpisodeDividerDecoration
import tw.net.galtedor.podcast.presentation.ui.listener.OnEpisodeClickListener
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastCollectionViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastPageRefreshViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.aac.Event
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

class MyCollectionFragment : Fragment() {

    companion object {
        private val logTag = MyCollectionFragment::class.java.simpleName
    }

    private var _binding: FragmentMyCollectionsBinding? = null
    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView; any access
     * outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Set in onViewCreated only when an activity is attached; the observers in onActivityCreated
     * use it without a check, so they depend on that setup having run.
     */
    lateinit var adapter: MyCollectionsAdapter
    /**
     * mediaViewModel and podcastViewModel are shared with the host activity through
     * sharedViewModel, while the two below are scoped to this fragment through viewModel.
     */
    val mediaViewModel: MediaViewModel by sharedViewModel()
    private val podcastViewModel: PodcastViewModel by sharedViewModel()
    private val collectionViewModel: PodcastCollectionViewModel by viewModel()
    private val pageRefreshViewModel: PodcastPageRefreshViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(logTag,"onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(logTag,"onCreateView")
        _binding = FragmentMyCollectionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Released so the fragment holds no destroyed views; binding access after this point
        // throws.
        _binding = null
    }

    override fun onStart() {
        L.i(logTag,"onStart")
        super.onStart()
    }

    override fun onPause() {
        L.i(logTag,"onPause")
        super.onPause()
    }

    override fun onStop() {
        L.i(logTag,"onStop")
        super.onStop()
    }

    override fun onResume() {
        L.i(logTag,"onResume")
        super.onResume()

        FATracker.setScreenView(activity, "我的Podcast_收藏清單", logTag)
    }

    /**
     * Leaves only the no-network message visible, hiding the list, the empty message and the
     * count.
     */
    private fun showNoNetworkState() {
        binding.recyclerView.visibility = View.GONE
        binding.emptyMsg.visibility = View.GONE
        binding.collectCount.visibility = View.GONE
        binding.noNetworkMsg.visibility = View.VISIBLE
    }

    /**
     * Chooses from the shared PodcastDataHelper.collectEpisodeList, not the adapter's data, so the
     * list and the empty message agree only while that shared list is current; both branches hide
     * the no-network message.
     */
    private fun updateEmptyState() {
        if (PodcastDataHelper.collectEpisodeList.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.emptyMsg.visibility = View.VISIBLE
            binding.collectCount.visibility = View.GONE
            binding.noNetworkMsg.visibility = View.GONE
        }  else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyMsg.visibility = View.GONE
            binding.collectCount.visibility = View.VISIBLE
            binding.noNetworkMsg.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        L.i(logTag,"onViewCreated")

        // All view setup runs only with an attached activity; without one the adapter stays
        // uninitialised.
        activity?.let {
            L.d(logTag, "recycler_view")

            if (it is MainActivity) {
                it.lockNavigationDrawer()
                it.showTabBar()
                it.moveUpCastController()
            }

            // The cast throws if the host activity is not an AppCompatActivity.
            ActionBarUtil.Builder(it as AppCompatActivity)
                .setTitle(getString(R.string.my_collect))
                .showBackButton()
                .setBackgroundColor(R.color.actionbar)
                .build()

            // The click listener gets podcastViewModel, the same shared instance whose playData,
            // directEpisodeDetailPage and loginSnackbar are observed in onActivityCreated.
            adapter = MyCollectionsAdapter(it,
                OnEpisodeClickListener(it,
                    podcastViewModel,
                    "我的收藏"))

            val layoutManager = LinearLayoutManager(view.context)
            layoutManager.orientation = RecyclerView.VERTICAL
            binding.recyclerView.layoutManager = layoutManager

            binding.recyclerView.adapter = adapter

            // Two percent of the window width, truncated, e.g. 1080 px gives 21.6, so 21 px; used
            // as the count's left padding and as each item's left and right inset.
            val horizontalSpace = (DisplayUtil.getWindowWidth(activity) * 0.02).toInt()
            binding.collectCount.setPadding(horizontalSpace, 0, 0, 0)

            val tv = TypedValue()
            context?.theme?.let { theme ->
                theme.resolveAttribute(org.koin.android.R.attr.actionBarSize, tv, true)
                // Action bar height in pixels plus 20 px, e.g. a 56 dp bar at density 3 gives 168
                // + 20 = 188. If the context or theme is null, this divider decoration is not
                // added.
                val actionbarSize = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics) + 20
                binding.recyclerView.addItemDecoration(EpisodeDividerDecoration(context, horizontalSpace, actionbarSize))
            }

            // horizontal inset for each item
            binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.left = horizontalSpace
                    outRect.right = horizontalSpace
                }
            })

            // Count text is set once here from the shared list and refreshed afterwards only by
            // the syncCollectInfo observer.
            binding.collectCount.text = "${PodcastDataHelper.collectEpisodeList.size}集"

            binding.emptyMsg.setOnClickListener { onEmptyMsgClick() }
        }
    }

    private fun onEmptyMsgClick() {
        context?.let {
            L.d("firebase event #192")

            // empty msg click
            PodcastFirebaseLogger.logClickMyPodcastCollectedFirstTime(it)
        }

        // Leaves this screen; context logging above is skipped when no context is attached, but
        // the pop and the event still happen.
        parentFragmentManager.popBackStack()

        // Sticky, so a subscriber that registers after this post still receives the tab index 0.
        EventBus.getDefault().postSticky(PodcastTabSelectEvent(0))
    }

    @Deprecated("Deprecated in Java")
    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        L.i(logTag, "onActivityCreated")

        // Requests the list; results arrive through collectionList, which LiveData delivers to the
        // observer below once the view lifecycle is started.
        collectionViewModel.getCollectionsList()
        // For each fetched list, play info is sent for syncing, the adapter receives the list, the
        // empty state is recomputed, and durations are queried by episode id, answered through
        // getEpisodeDuration below.
        collectionViewModel.collectionList.observe(viewLifecycleOwner, Observer<List<Episode>> { episodes ->
            pageRefreshViewModel.updatePlayInfo(episodes)
            adapter.setData(episodes)

            updateEmptyState()

            pageRefreshViewModel.queryEpisodeDuration(episodes.map { it.id })
        })

        // Every message switches to the no-network state, even a null or empty one; only a
        // non-empty message replaces the errorMsg text.
        collectionViewModel.collectionsListMsg.observe(viewLifecycleOwner, Observer<String> {
            showNoNetworkState()
            if (!it.isNullOrEmpty()) {
                binding.errorMsg.text = it
            }
        })

        collectionViewModel.isLoading.observe(viewLifecycleOwner, Observer<Boolean> { isLoading ->
            if (isLoading) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        })

        mediaViewModel.metadata.observe(viewLifecycleOwner, Observer<MediaMetadataCompat?> { metadata ->
            // set current podcast episode to adapter
            if (metadata != null) {
                // Only metadata whose audio_type extra equals 2 changes the adapter's current id;
                // null metadata keeps the previous id, and a missing media id becomes an empty
                // string.
                val channelType = metadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt()
                if (channelType == 2) {
                    val episodeId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "" //episode id == Media id
                    adapter.currentId = episodeId
                }
            }
        })

        // Re-reads the latest metadata on each play-state change with the same type check, so the
        // current episode is reapplied even when metadata itself did not emit.
        mediaViewModel.isPlaying.observe(viewLifecycleOwner) {
            // re-apply the current podcast episode when the play state changes
            val metadata = mediaViewModel.metadata.value
            if (metadata != null && metadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt() == 2) {
                adapter.currentId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
            }
        }

        // Play-info results only trigger a full redraw; the adapter's data is not replaced here.
        pageRefreshViewModel.synPlayInfo().observe(viewLifecycleOwner, Observer<List<Episode>> {
            adapter.notifyDataSetChanged()
        })
        // Keeps only episodes with isCollected set, e.g. three returned with one uncollected
        // leaves two in the adapter.
        pageRefreshViewModel.synCollections().observe(viewLifecycleOwner, Observer<List<Episode>> {
            val collectedList = it.filter { episode -> episode.isCollected }
            adapter.setData(collectedList)
        })

        pageRefreshViewModel.getEpisodeDuration().observe(viewLifecycleOwner, Observer<List<EpisodeDurationObj>> {
            L.p()

            adapter.setDuration(it)
        })

        PodcastViewModel.syncCollectInfo.observe(viewLifecycleOwner, Observer<Event<*>> { event ->
            L.p()
            // Acts only when getContentByKeyIfNotHandled with this fragment's logTag returns
            // content.
            if (event.getContentByKeyIfNotHandled(logTag) != null) {
                updateEmptyState()

                binding.collectCount.text = "${PodcastDataHelper.collectEpisodeList.size}集"

                // The last fetched list is sent to updateCollections, whose result comes back
                // through the synCollections observer and is filtered there; nothing is sent if no
                // list has been fetched yet.
                val collectedList = collectionViewModel.collectionList.value
                collectedList?.let {
                    pageRefreshViewModel.updateCollections(it)
                }
            }
        })

        podcastViewModel.playData.observe(viewLifecycleOwner, Observer<PodcastViewModel.PlayData> {

            // Play requests become a media queue with the title, the converted episode list, the
            // start index and the play source from PodcastPlayLogHelper.
            mediaViewModel.updateQueue(
                it.title, it.list.toPodcastList(), it.startIndex, sources = PodcastPlayLogHelper.playSource
            )
        })

        podcastViewModel.directEpisodeDetailPage.observe(viewLifecycleOwner, Observer<Episode> { episode ->
            activity?.let {
                // The detail fragment receives the episode's channel and episode ids through its
                // argument keys and is placed in R.id.container.
                val bundle = Bundle()
                bundle.putString(EpisodeDetailFragment.CHANNEL_ID, episode.channelId)
                bundle.putString(EpisodeDetailFragment.EPISODE_ID, episode.id)

                FragmentUtil.startFragment(
                    it.supportFragmentManager, EpisodeDetailFragment(), R.id.container, bundle,
                    true)
            }
        })

        podcastViewModel.loginSnackbar.observe(viewLifecycleOwner, Observer<String> { loginId ->
            activity?.let { activity ->
                activity.actionSnackbar(
                    binding.fragmentContainer,
                    loginId,
                    R.string.login
                ) {
                    // The snackbar shows the received text in fragmentContainer, and its login
                    // action starts LoginHelp with Permission.loginTips.
                    LoginHelp.getInstance().login(
                        activity,
                        false,
                        false,
                        false,
                        Permission.loginTips
                    )
                }
            }
        })
    }
}
