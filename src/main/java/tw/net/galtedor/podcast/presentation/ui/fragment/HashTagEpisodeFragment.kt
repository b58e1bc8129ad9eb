/*
 * Shows the episodes filed under one hashtag in a paged vertical list, loading the first page when
 * the fragment is created and the next page whenever the list is scrolled to its bottom. Its own
 * HashTagEpisodeViewModel holds the list state and the playing, chosen and media-id bookkeeping.
 * It shares PodcastViewModel and MediaViewModel with the activity, so playback, download, collect
 * and login changes made elsewhere reach it through observers that sync the affected rows and
 * rebind them. Everything that touches views or the adapter must run between onViewCreated and
 * onDestroyView.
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentHashTagChannelBinding
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.common.CurrentLifecycleObserver
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.mapErrorMsg
import tw.net.galtedor.core.toPodcastList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.presentation.ui.adapter.HashTagEpisodeAdapter
import tw.net.galtedor.podcast.presentation.ui.item.decoration.EpisodeDividerDecoration
import tw.net.galtedor.podcast.presentation.ui.listener.OnEpisodeClickListener
import tw.net.galtedor.podcast.presentation.viewmodel.HashTagEpisodeViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.HashtagEpUiState
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.`object`.Event.UserLoginEvent
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

class HashTagEpisodeFragment :
    Fragment(),
    HashTagEpisodeAdapter.EpisodeListener {

    /**
     * Scoped to this fragment, unlike the two activity-shared view models below, so list state
     * survives view recreation but not the fragment itself.
     */
    private val viewModel: HashTagEpisodeViewModel by viewModel()
    private val podcastViewModel: PodcastViewModel by sharedViewModel()
    private val mediaViewModel: MediaViewModel by sharedViewModel()
    /**
     * Non-null only between onCreateView and onDestroyView, and cleared on destroy so the fragment
     * does not hold a dead view tree.
     */
    private var binding: FragmentHashTagChannelBinding? = null
    /**
     * Assigned in setRecyclerView; every observer that calls notifyItemChanged depends on that
     * having run first.
     */
    private lateinit var episodeAdapter: HashTagEpisodeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(CurrentLifecycleObserver())
        // Without arguments the hashtag id and name are never set; a missing key falls back to an
        // empty string.
        arguments?.let {
            viewModel.setHashTagId(it.getString(HASH_TAG_ID, ""))
            viewModel.tagName = it.getString(HASH_TAG_TITLE, "")
        }
        // Runs in onCreate rather than onViewCreated, so the first page is fetched once per
        // fragment instance and not again when only the view is recreated.
        viewModel.observeEpisodes()
        viewModel.fetchHashTagEpisode()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        binding = FragmentHashTagChannelBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Because the subscriber is sticky, a UserLoginEvent still held by the bus is delivered as
        // soon as register runs, including on later onStart calls.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserLogin(event: UserLoginEvent) {
        L.p()
        podcastViewModel.reloadFollowAndCollectDataAfterUserLogin()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        val tagName = viewModel.tagName
        val activity = requireActivity() as AppCompatActivity
        ActionBarUtil
            .Builder(activity)
            .showBackButton()
            .setTitle(tagName)
            .build()
        // The source label is empty for an empty tag name; otherwise it is the fixed prefix plus
        // the name, for example "news" gives "標籤頁_news".
        setRecyclerView(
            if (tagName.isEmpty()) tagName else "標籤頁_$tagName",
            actionBarHeight()
        )

        // Must follow setRecyclerView, because these observers use the lateinit episodeAdapter.
        observePlayback()
        observeQueueAndEvents()

        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection stops below STARTED and starts again on return, and each emission updates
            // the spinner, the error views and then the list, in that order.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.epUiState.collect { uiState ->
                    showLoading(uiState)
                    showError(uiState)
                    submitEpisodes(uiState)
                }
            }
        }
    }

    private fun observePlayback() {
        mediaViewModel.metadata.observe(viewLifecycleOwner) {
            // Audio type 2 marks podcast episodes
            if (it != null && it.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt() == 2) {
                // Other audio types leave the previous id in place, so the stored id still names
                // the last podcast episode.
                viewModel.currentMediaId = it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
            }
        }
        mediaViewModel.isPlaying.observe(viewLifecycleOwner) { isPlaying ->
            mediaViewModel.metadata.value?.apply {
                // Re-reads the latest metadata on each play/pause change instead of keeping a
                // copy.
                if (getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt() == 2) {
                    viewModel.setIsPlaying(isPlaying)
                    viewModel.epUiState.value.episodes.find { it.id == viewModel.currentMediaId }?.let {
                        viewModel.syncPlayInfo(it)
                        viewModel.syncDuration(it)
                    }
                    viewModel.epUiState.value.episodes.forEachIndexed { index, episode ->
                        if (episode.id == viewModel.currentMediaId) {
                            // Rebinds the old row before moving playingPosition and the new row
                            // after, so both show the change; for example, moving from 3 to 5
                            // notifies 3 and then 5.
                            episodeAdapter.notifyItemChanged(viewModel.playingPosition)
                            viewModel.playingPosition = index
                            episodeAdapter.notifyItemChanged(viewModel.playingPosition)
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeQueueAndEvents() {
        podcastViewModel.playData.observe(viewLifecycleOwner) { data ->
            mediaViewModel.updateQueue(
                data.title,
                data.list.toPodcastList(),
                data.startIndex,
                sources = PodcastPlayLogHelper.playSource
            )
        }
        podcastViewModel.downloadEpisode.observe(viewLifecycleOwner) { episode ->
            viewModel.epUiState.value.episodes.forEachIndexed { index, e ->
                if (e.id == episode.id) {
                    viewModel.syncDownloadInfo(e)
                    episodeAdapter.notifyItemChanged(index)
                    // Stops after the first episode with a matching id, so only one row is synced
                    // and rebound.
                    return@observe
                }
            }
        }
        PodcastViewModel.syncDownloadInfo.observe(viewLifecycleOwner) {
            // Refresh runs only when getContentByKeyIfNotHandled returns non-null for this
            // fragment's TAG key.
            it.getContentByKeyIfNotHandled(TAG)?.let { refreshPlayingEpisodes() }
        }
        PodcastViewModel.syncCollectInfo.observe(viewLifecycleOwner) {
            it.getContentByKeyIfNotHandled(TAG)?.let { refreshPlayingEpisodes() }
        }
        PodcastViewModel.doResynchronize().observe(viewLifecycleOwner) {
            it.getContentByKeyIfNotHandled(TAG)?.let {
                viewModel.syncInfo()
                // Rebinds every row, since syncInfo may have changed any episode.
                episodeAdapter.notifyDataSetChanged()
            }
        }
        podcastViewModel.directEpisodeDetailPage.observe(viewLifecycleOwner) {
            val args = Bundle().apply {
                putString(EpisodeDetailFragment.CHANNEL_ID, it.channelId)
                putString(EpisodeDetailFragment.EPISODE_ID, it.id)
            }
            // Opens the detail page in the activity's R.id.container, carrying the channel and
            // episode ids.
            FragmentUtil.startFragment(
                requireActivity().supportFragmentManager,
                EpisodeDetailFragment(),
                R.id.container,
                args,
                true
            )
        }
        podcastViewModel.loginSnackbar.observe(viewLifecycleOwner) { text ->
            val activity = requireActivity()
            // The snackbar's login action starts the login flow with the activity, not with this
            // fragment.
            activity.actionSnackbar(requireBinding().fragmentContainer, text, R.string.login) {
                LoginHelp.getInstance().login(activity, false, false, false, Permission.loginTips)
            }
        }
    }

    private fun showLoading(uiState: HashtagEpUiState) {
        requireBinding().progressBar.visibility =
            if (uiState.isLoading) View.VISIBLE else View.GONE
    }

    /**
     * There are three cases: with no error the full-screen message is hidden; with an error but
     * episodes already shown, the list stays and addErrorEpisode is called; with an error and no
     * episodes, the mapped message fills the screen.
     */
    private fun showError(uiState: HashtagEpUiState) {
        if (uiState.error == null) {
            requireBinding().noNetworkMsg.visibility = View.GONE
        } else if (uiState.episodes.isNotEmpty()) {
            viewModel.addErrorEpisode()
        } else {
            val text = requireContext().mapErrorMsg(uiState.error)
            requireBinding().errorMsg.text = text
            requireBinding().noNetworkMsg.visibility = View.VISIBLE
        }
    }

    private fun setRecyclerView(source: String, actionBarHeight: Int) {
        // Item margin is 2% of window width, truncated; a 1080 px window gives 21 px.
        val itemMargin = (DisplayUtil.getWindowWidth(requireActivity()) * 0.02).toInt()
        episodeAdapter = HashTagEpisodeAdapter(
            OnEpisodeClickListener(requireActivity(), podcastViewModel, source),
            this
        )
        val layoutManager = LinearLayoutManager(requireActivity()).apply {
            orientation = RecyclerView.VERTICAL
        }
        requireBinding().recyclerView.apply {
            setLayoutManager(layoutManager)
            adapter = episodeAdapter
        }
        (requireBinding().recyclerView.itemAnimator as SimpleItemAnimator).apply {
            // Turns off the change cross-fade so the frequent notifyItemChanged calls for play and
            // download state do not flash rows.
            supportsChangeAnimations = false
        }
        (requireBinding().recyclerView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Keeps the last item clear of a bar of action-bar height plus 20 px; a 56 dp bar at
            // density 3 gives 168 + 20 = 188 px.
            bottomMargin = actionBarHeight + 20
            requireBinding().recyclerView.setLayoutParams(this)
        }
        // Horizontal spacing around each episode item
        requireBinding().recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = itemMargin
                outRect.right = itemMargin
            }
        })
        requireBinding().recyclerView.addItemDecoration(
            EpisodeDividerDecoration(requireContext().applicationContext, itemMargin, 0)
        )
        requireBinding().recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the bottom is reached, which triggers the
                // next-page check and fetch.
                if (!recyclerView.canScrollVertically(1)) {
                    viewModel.checkIsLastPage()
                    if (!viewModel.isLastPage()) {
                        viewModel.fetchHashTagEpisode()
                    }
                }
            }
        })
    }

    private fun submitEpisodes(uiState: HashtagEpUiState) {
        // The list is hidden while loading, or when an error left nothing to show; otherwise the
        // new list is submitted.
        if ((uiState.error != null && uiState.episodes.isEmpty()) || uiState.isLoading) {
            requireBinding().recyclerView.visibility = View.GONE
        } else {
            episodeAdapter.submitList(uiState.episodes) {
                // Uses the nullable binding because this callback runs after submission and the
                // view may already be destroyed.
                binding?.recyclerView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Adapter callbacks from EpisodeListener simply delegate to the view model; chosenPosition set
     * here is what refreshPlayingEpisodes later rebinds.
     */
    override fun reload() = viewModel.fetchHashTagEpisode()

    override fun checkCurrentEpIsPlaying(episode: Episode) = viewModel.checkCurrentEpIsPlaying(episode)

    override fun setChosenPosition(position: Int) {
        viewModel.chosenPosition = position
    }

    private fun actionBarHeight(): Int {
        val tv = TypedValue()
        // Resolves the theme's action bar size attribute and converts its dimension value to
        // pixels with the current display metrics.
        requireActivity().theme.resolveAttribute(
            org.koin.android.R.attr.actionBarSize,
            tv,
            true
        )
        return TypedValue.complexToDimensionPixelSize(
            tv.data,
            resources.displayMetrics
        )
    }

    private fun syncEpisode(episode: Episode) {
        viewModel.syncDownloadInfo(episode)
        viewModel.syncCollectInfo(episode)
        viewModel.syncPlayInfo(episode)
    }

    /**
     * Refreshes two kinds of rows: every row whose id matches the current media id, and the row at
     * chosenPosition when it is zero or more. For example, current at 2 and chosen at 4 rebinds
     * both rows; if they are the same row, it is synced twice.
     */
    private fun refreshPlayingEpisodes() {
        viewModel.epUiState.value.episodes.forEachIndexed { index, episode ->
            if (viewModel.currentMediaId == episode.id) {
                syncEpisode(episode)
                episodeAdapter.notifyItemChanged(index)
            }
        }
        if (viewModel.chosenPosition >= 0) {
            viewModel.epUiState.value.episodes.forEachIndexed { index, episode ->
                if (index == viewModel.chosenPosition) {
                    syncEpisode(episode)
                }
            }
            episodeAdapter.notifyItemChanged(viewModel.chosenPosition)
        }
    }

    /**
     * Throws if called outside the view lifecycle, when binding is null.
     */
    private fun requireBinding(): FragmentHashTagChannelBinding = binding!!

    companion object {
        private val TAG = HashTagEpisodeFragment::class.simpleName ?: "HashTagEpisodeFragment"
        const val HASH_TAG_ID = "HASH_TAG_ID"
        const val HASH_TAG_TITLE = "HASH_TAG_TITLE"

        /**
         * Copies the entries into a fresh Bundle, so later puts on the caller's bundle don't reach
         * the fragment's arguments.
         */
        fun newInstance(bundle: Bundle): HashTagEpisodeFragment =
            HashTagEpisodeFragment().apply {
                arguments = Bundle().apply { putAll(bundle) }
            }
    }
}
