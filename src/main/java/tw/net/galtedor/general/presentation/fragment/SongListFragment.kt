/*
 * Shows a song list screen and lets the user play, shuffle, share or edit it. The companion
 * `forward` puts the launch arguments into a bundle that `onCreate` reads back and pushes into
 * `SongListViewModel` before starting the fetch. `onViewCreated` wires the adapter, buttons and
 * LiveData observers, and `observeUiState` redraws the header and list from each `SongListUiState`
 * while the view is at least STARTED. `MediaViewModel` and `MusicViewModel` come from Koin's
 * shared (activity) scope, so playback and collection events reach this screen from outside it.
 * `TrackSelectorViewModel` is scoped to the nav graph so it can carry the track list to the
 * selector screen. The Cast listener is added in `onResume` and removed in `onPause`, so it reacts
 * only while the fragment is resumed.
 */
package tw.net.galtedor.general.presentation.fragment

import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.garlavio.ezpeerplus.v4.NavGraphDirections
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSongsListBinding
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.androidx.navigation.koinNavGraphViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.cast.CastHelper
import tw.net.galtedor.common.ErrorResult
import tw.net.galtedor.common.KickBeforeFail
import tw.net.galtedor.common.MusicViewModel
import tw.net.galtedor.common.fragment.ViewBindingFragment
import tw.net.galtedor.core.mapErrorMsg
import tw.net.galtedor.core.showCollectSnackbar
import tw.net.galtedor.core.showKickBeforeDialog
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.general.domain.model.ContentPlayLog
import tw.net.galtedor.general.presentation.adapter.SongListAdapter
import tw.net.galtedor.general.presentation.compose.ComposeView
import tw.net.galtedor.general.presentation.uistate.Song
import tw.net.galtedor.general.presentation.uistate.SongListUiState
import tw.net.galtedor.general.presentation.viewholder.SongListViewHolder
import tw.net.galtedor.general.presentation.viewmodel.SongListViewModel
import tw.net.galtedor.general.presentation.viewmodel.TrackSelectorViewModel
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.media.domain.QueueRule
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity
import tw.net.galtedor.v10.player.helper.MusicEventHelper
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.ShareUtils

class SongListFragment : ViewBindingFragment<FragmentSongsListBinding>() {
    companion object {
        private val TAG = SongListFragment::class.java.simpleName

        /**
         * Wraps the arguments in a new NavHostFragment built from `R.navigation.nav_graph`, which
         * hands them to the graph's start destination under the same keys `onCreate` reads. It
         * replaces whatever is in `R.id.container` and adds a back stack entry, so Back pops the
         * whole host. Setting it as the primary navigation fragment lets its NavController handle
         * Back first.
         */
        fun forward(
            fragmentManager: FragmentManager,
            apiParams: String,
            playLog: ContentPlayLog? = null,
            isNeedShowCoachMark: Boolean = false,
            isAutoPlay: Boolean = false,
        ) {
            // Create the args bundle using bundleOf
            val args = bundleOf(
                "API_PARAMS" to apiParams,
                "PLAY_LOG" to playLog,
                "COACH_MARK" to isNeedShowCoachMark,
                "AUTO_PLAY" to isAutoPlay
            )

            // Create the NavHostFragment with the navigation graph and start destination arguments
            val navHostFragment = NavHostFragment.create(R.navigation.nav_graph, args)

            // Replace the current fragment with the NavHostFragment in the fragment manager
            fragmentManager.beginTransaction()
                .replace(R.id.container, navHostFragment)
                .addToBackStack(navHostFragment::class.java.name)
                .setPrimaryNavigationFragment(navHostFragment)
                .commit()
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSongsListBinding =
        FragmentSongsListBinding::inflate

    private val songListViewModel: SongListViewModel by viewModel()

    /**
     * Scoped to the nav graph rather than to this fragment, so the track selector destination gets
     * the same instance that `onAddPlaylistClick` fills.
     */
    private val trackSelectorViewModel: TrackSelectorViewModel by koinNavGraphViewModel(R.id.nav_graph)

    private lateinit var adapter: SongListAdapter

    val mediaViewModel: MediaViewModel by sharedViewModel()
    val musicViewModel: MusicViewModel by sharedViewModel()

    /**
     * Only a session end changes the UI, by dropping the mini player padding. Every other callback
     * just logs. The padding is added from the `isPlaying` observer.
     */
    private val castSessionManagerListener =
        object : SessionManagerListener<CastSession> {
            override fun onSessionEnded(session: CastSession, error: Int) {
                L.d(TAG, "onSessionEnded")
                removeMiniPlayerSpace()
            }

            override fun onSessionEnding(session: CastSession) {
                L.d(TAG, "onSessionEnding")
            }

            override fun onSessionResumeFailed(session: CastSession, error: Int) {
                L.d(TAG, "onSessionResumeFailed error = $error")
            }

            override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
                L.d(TAG, "onSessionResumed wasSuspended = $wasSuspended")
            }

            override fun onSessionResuming(session: CastSession, sessionId: String) {
                L.d(TAG, "onSessionResuming sessionId = $sessionId")
            }

            override fun onSessionStartFailed(session: CastSession, error: Int) {
                L.d(TAG, "onSessionStartFailed error = $error")
            }

            override fun onSessionStarted(session: CastSession, sessionId: String) {
                L.d(TAG, "onSessionStarted sessionId = $sessionId")
            }

            override fun onSessionStarting(session: CastSession) {
                L.d(TAG, "onSessionStarting")
            }

            override fun onSessionSuspended(session: CastSession, reason: Int) {
                L.d(TAG, "onSessionSuspended reason = $reason")
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `requireArguments` throws if the fragment was created without a bundle.
        val args = requireArguments()

        songListViewModel.updateApiUrl(args.getString("API_PARAMS"))
        // The default of true applies only when the key is absent. `forward` always writes this
        // key, so its own default of false wins on that path.
        songListViewModel.updateCoachMark(args.getBoolean("COACH_MARK", true))
        // `forward` never writes "ID", so on that path this passes null.
        songListViewModel.updateListId(args.getString("ID"))
        songListViewModel.updateAutoPlay(args.getBoolean("AUTO_PLAY"))
        // The typed `getParcelable(key, Class)` exists only from API 33 (TIRAMISU), so older
        // devices use the deprecated untyped call. In both branches a missing log skips the
        // update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable(
                "PLAY_LOG",
                ContentPlayLog::class.java
            )?.let {
                songListViewModel.updateContentPlayLog(it)
            }
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable<ContentPlayLog>("PLAY_LOG")?.let {
                songListViewModel.updateContentPlayLog(it)
            }
        }
        // Runs in `onCreate`, not `onViewCreated`, so it runs once per fragment instance. Coming
        // back from the back stack recreates the view without fetching again. It is called last,
        // after every argument has been pushed into the view model.
        songListViewModel.fetchSongList()
    }

    /**
     * Paired with `onResume`. Removing the listener here stops callbacks from touching `binding`
     * once the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        CastContext.getSharedInstance()?.sessionManager?.removeSessionManagerListener(
            castSessionManagerListener,
            CastSession::class.java
        )
    }

    override fun onResume() {
        super.onResume()
        CastContext.getSharedInstance()?.sessionManager?.addSessionManagerListener(
            castSessionManagerListener,
            CastSession::class.java
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if this fragment is hosted by any activity other than `MainActivity`.
        val mainActivity = requireActivity() as MainActivity
        mainActivity.lockNavigationDrawer()
        mainActivity.hideTabBar()
        mainActivity.moveDownCastController()

        observeMediaViewModel(mediaViewModel)

        observeMusicViewModel(musicViewModel)

        // Tapping a song queues the whole `musicList`, starting at that song's index. A null list
        // name becomes an empty queue title.
        adapter = SongListAdapter(object : SongListViewHolder.OnClickListener {
            override fun play(song: Song) {
                mediaViewModel.updateQueue(
                    songListViewModel.uiState.value.listName ?: "",
                    songListViewModel.musicList,
                    songListViewModel.getSongPosition(song),
                    sources = songListViewModel.getSources()
                )
            }

            override fun navigateToAlbumPage(id: String) {
                // The listener is driven directly with no view, because it needs only the activity
                // and the album id.
                OnAlbumInfoClickListener(requireActivity(), id).onClick(null)
            }
        })

        binding.recycler.adapter = adapter
        binding.apply {
            fab.setupQueueButton()
            playBtn.setupQueueButton()
            shuffleBtn.setupQueueButton()
            shareBtn.setOnClickListener(::onShareClick)
            addPlaylistBtn.setOnClickListener(::onAddPlaylistClick)
            composeViewArtist.setContent { ComposeView(songListViewModel) }
        }

        observeUiState(songListViewModel.uiState)
    }

    private fun observeMediaViewModel(mediaViewModel: MediaViewModel) = with(mediaViewModel) {
        metadata.observe(viewLifecycleOwner) {
            // `MediaMetadataCompat.getLong` returns 0 when the key is absent, so metadata without
            // this entry counts as not `isOfficialPlaylist` and is ignored.
            val isOfficialPlaylist =
                it.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt() == 1

            if (!isOfficialPlaylist) return@observe

            // A missing media id is passed as an empty string, not null.
            songListViewModel.setPlayingMediaId(it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "")

            songListViewModel.updateIsPlaying()
        }

        // The emitted value itself is unused. Each change re-checks the Cast state, and when
        // connected without a media session the padding is left as it was.
        isPlaying.observe(viewLifecycleOwner) { isPlaying ->
            run {
                if (CastHelper.isConnected()) {
                    L.d(TAG, "cast is connected")
                    if (CastHelper.hasMediaSession()) {
                        L.d(TAG, "has media session")
                        addMiniPlayerSpace()
                    } else {
                        L.d(TAG, "no media session")
                    }
                } else {
                    L.d(TAG, "cast is not connected")
                    removeMiniPlayerSpace()
                }
            }
        }
    }

    private fun observeMusicViewModel(musicViewModel: MusicViewModel) = with(musicViewModel) {
        getCollectMessage().observe(viewLifecycleOwner) { message ->
            showCollectSnackbar(binding.root, message) {
                musicViewModel.run {
                    collectSong?.let {
                        ChooseMusicListActivity.start(
                            requireActivity(),
                            arrayListOf(it),
                            true,
                            defaultMusicListName,
                            false
                        )
                    }
                }
            }
        }
        getShortToast().observe(viewLifecycleOwner) { message ->
            Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
        }

        getLongToast().observe(viewLifecycleOwner) { message ->
            Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show()
        }

        getAlertMessage().observe(viewLifecycleOwner) { message ->
            DialogUtil.showAlertDialog(requireActivity(), message)
        }

        getUnableDownloadAuth().observe(viewLifecycleOwner) { secId ->
            MusicEventHelper(requireActivity() as AppCompatActivity).showEvent(secId, null)
        }
    }

    private fun onShareClick(view: View) {
        // Only null is tested here. A non-null author name, even an empty one, picks the user list
        // URL and event code.
        val (eventCode, url) = if (songListViewModel.uiState.value.authorName != null) {
            Pair("分享_歌單_用戶歌單", ApiURL.GET_USER_SONG_LIST_DETAIL_URL)
        } else {
            Pair("分享_歌單_官方歌單", ApiURL.GET_THEME_SONG_LIST_SHARE_CONTENT_URL)
        }
        // When the "F0005" check fails, nothing is logged or shared from here.
        if (Permission.checkPermission(
                requireActivity(),
                "F0005"
            )
        ) {
            FATracker.logEvent(requireActivity().applicationContext, eventCode)
            ShareUtils.shareLink(requireActivity(), url + songListViewModel.listId)
        }
    }

    private fun onAddPlaylistClick(view: View) {
        FATracker.logEvent(requireActivity().applicationContext, "編輯_歌單_點擊")
        // The list is stored in the graph-scoped view model before navigating, so the selector
        // finds it already there.
        trackSelectorViewModel.setTrackList(songListViewModel.musicList.map {
            it.toMetadata()
        })
        findNavController().navigate(
            NavGraphDirections.toTrackSelectorFragment(songListViewModel.uiState.value.listName.orEmpty())
        )
    }

    /**
     * Loading hides the content views but leaves `messageLayout` as it was.
     */
    fun handleLoading(isLoading: Boolean) {
        binding.progressBar.isVisible = isLoading
        binding.recycler.isVisible = !isLoading
        binding.appBar.isVisible = !isLoading
        binding.fab.isVisible = !isLoading
    }

    /**
     * A null error returns at once, leaving the content views untouched. For `KickBeforeFail` the
     * dialog is shown and `message` keeps its old text, yet `messageLayout` is still made visible.
     */
    private fun showError(error: ErrorResult?) {
        error ?: return

        if (error is KickBeforeFail) {
            requireActivity().showKickBeforeDialog()
        } else {
            binding.message.text = requireContext().mapErrorMsg(error)
        }

        binding.messageLayout.visibility = View.VISIBLE
        binding.recycler.visibility = View.GONE
        binding.appBar.visibility = View.GONE
        binding.fab.visibility = View.GONE
    }

    fun addMiniPlayerSpace() {
        // The padding leaves room for a mini player about one action bar tall. For example,
        // `actionBarSize` of 56dp at density 3.0 converts to 168px, so the bottom padding is 168 +
        // 20 = 188px. If the theme is null, no padding is set.
        val tv = TypedValue()

        requireContext().theme?.let {
            it.resolveAttribute(androidx.appcompat.R.attr.actionBarSize, tv, true)
            val actionBarHeight = TypedValue.complexToDimensionPixelSize(
                tv.data,
                resources.displayMetrics
            )

            binding.root.setPadding(
                0,
                0,
                0,
                actionBarHeight + 20
            )
        }
    }

    fun removeMiniPlayerSpace() {
        // Clears all four sides, not only the bottom one set by `addMiniPlayerSpace`.
        binding.root.setPadding(0, 0, 0, 0)
    }

    private fun observeUiState(uiStateFlow: StateFlow<SongListUiState>) {
        viewLifecycleOwner.lifecycleScope.launch {
            // `repeatOnLifecycle` cancels collection when the view stops and restarts it on start.
            // `StateFlow` then replays the latest state, so the screen is redrawn after returning.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiStateFlow.collect { uiState ->
                    L.p()

                    // Visibility is applied before any early return, so leaving the loading state
                    // always shows the content views again, before an error may hide them.
                    handleLoading(uiState.isLoading)

                    if (uiState.isLoading) return@collect

                    showError(uiState.error)

                    // An error stops rendering, so the header and list keep whatever they last
                    // showed.
                    if (uiState.error != null) return@collect

                    // The title is compared with the framework `actionBar` title and rebuilt only
                    // when it differs. This avoids resetting the marquee on every emission.
                    if (requireActivity().actionBar?.title != uiState.listName) {
                        ActionBarUtil.Builder(requireActivity() as MainActivity)
                            .showBackButton()
                            .setTitle(uiState.listName)
                            .setTitleMarquee(true)
                            .build()
                    }

                    binding.listCover.load(uiState.coverPic, R.drawable.year_review_songlist)
                    // Without a mask URL the mask view is not reloaded and keeps its current
                    // image.
                    if (!uiState.maskPic.isNullOrEmpty()) {
                        binding.listCoverMask.load(
                            uiState.maskPic,
                            R.drawable.year_review_songlist
                        )
                    }

                    // The else branch loads the avatar without touching visibility.
                    if (uiState.authorPic.isNullOrEmpty()) {
                        binding.expertAvator.visibility = View.GONE
                    } else {
                        binding.expertAvator.load(uiState.authorPic, R.drawable.circle_noimg)
                    }

                    if (uiState.authorName.isNullOrEmpty()) {
                        binding.expertName.visibility = View.GONE
                    } else {
                        binding.expertName.text = uiState.authorName
                    }

                    binding.introDivider.isVisible = !uiState.authorName.isNullOrEmpty()
                    binding.intro.isVisible = !uiState.description.isNullOrEmpty()
                    binding.intro.text = uiState.description

                    // A null song count shows as empty text.
                    binding.songAmount.text = uiState.songNum ?: ""
                    binding.songTime.text = uiState.songDuration
                    binding.shareBtn.isVisible = uiState.shareLink != null
                    // The adapter diffs the new list against the current one, so unchanged rows
                    // are not rebound.
                    adapter.submitList(uiState.songList)
                }
            }
        }
    }

    // Floating action buttons play the whole list in order, other buttons shuffle it
    private fun View.setupQueueButton() {
        val queueRule = if (this is FloatingActionButton) {
            QueueRule.REPEAT_ALL
        } else {
            QueueRule.REPEAT_SHUFFLE
        }
        // The rule is picked once when the button is set up, and the click only reuses it.
        setOnClickListener { onPlayQueueClick(queueRule, this) }
    }

    private fun onPlayQueueClick(queueRule: QueueRule, view: View) {
        // Queues the whole `musicList` from index 0 under the chosen rule, with the same name
        // fallback and sources as a single-song tap.
        mediaViewModel.updateQueueWithRule(
            songListViewModel.uiState.value.listName ?: "",
            songListViewModel.musicList,
            queueRule,
            0,
            true,
            songListViewModel.getSources()
        )
    }
}
