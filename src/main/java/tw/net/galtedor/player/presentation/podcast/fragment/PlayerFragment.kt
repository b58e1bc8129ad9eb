/*
 * Drives the podcast player screen by mirroring playback state from the shared MediaViewModel into
 * the views and turning taps on those views into MediaViewModel, PodcastViewModel and navigation
 * calls. Four LiveData observers registered in onActivityCreated push metadata, position, playing
 * state and speed into the layout. A coroutine started in onViewCreated loads the cover image
 * while the view is at least STARTED. Most click handlers first log an analytics event, then gate
 * the collect, channel, podcaster and share actions on the user's login type, posting a login
 * alert through UiViewModel when that type is 5. The Cast state listener is attached in onResume
 * and removed in onPause, and a NOT_CONNECTED state brings up the Cast intro overlay.
 */
package tw.net.galtedor.player.presentation.podcast.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.mediarouter.app.EzMediaRouteButton
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcastPlayerBinding
import com.garlavio.preferences.GarlavioPreferences
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.IntroductoryOverlay
import com.google.android.material.slider.Slider
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.cast.presentation.MemberMediaRouteDialogFactory
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.navi.NavigationViewModel
import tw.net.galtedor.navi.Page
import tw.net.galtedor.player.presentation.PlayerActivity
import tw.net.galtedor.player.presentation.common.viewmodel.UiViewModel
import tw.net.galtedor.player.presentation.podcast.dialog.PlaybackSpeedDialog
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.utils.ShareUtils

class PlayerFragment : Fragment(), DialogInterface.OnDismissListener, CastStateListener {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is nulled there so
     * the fragment does not keep the destroyed view hierarchy.
     */
    private var _binding: FragmentPodcastPlayerBinding? = null

    /**
     * Throws if read outside the onCreateView–onDestroyView window, so observers and handlers must
     * only run while the view exists.
     */
    private val binding: FragmentPodcastPlayerBinding
        get() = _binding!!

    /**
     * Shared with the host activity's scope, so this fragment and the activity drive the same
     * player state.
     */
    private val mediaViewModel: MediaViewModel by sharedViewModel()

    private val podcastViewModel: PodcastViewModel by sharedViewModel()

    private val uiViewModel: UiViewModel by sharedViewModel()

    // Chromecast
    private var castIntroOverlay: IntroductoryOverlay? = null

    private val onChannelClickListener = View.OnClickListener(::onChannelClicked)

    private val onPodcasterClickListener = View.OnClickListener(::onPodcasterClicked)

    private val onCollectClickListener = View.OnClickListener(::onCollectClicked)

    /**
     * While the thumb is dragged, position polling is paused so incoming positions do not move the
     * thumb under the finger. On release, the player seeks to the thumb value (truncated to Long,
     * in the same units as the metadata duration) and polling resumes.
     */
    private val sliderTouchListener = object : Slider.OnSliderTouchListener {
        override fun onStartTrackingTouch(slider: Slider) {
            mediaViewModel.pausePlaybackPositionCheck()
        }

        override fun onStopTrackingTouch(slider: Slider) {
            mediaViewModel.seekTo(slider.value.toLong())
            mediaViewModel.resumePlaybackPositionCheck()
        }
    }

    private val onPlayPauseClickListener = View.OnClickListener(::onPlayPauseClicked)

    private val onShareClickListener = View.OnClickListener(::onShareClicked)

    /**
     * Runs whenever the current media item changes and refreshes title, channel, author, collect
     * state and slider range; a missing media id becomes an empty string before the collected
     * lookup.
     */
    private val metadataObserver = Observer<MediaMetadataCompat> { mediaMetadata ->
        val mediaId = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
        val displayTitle = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
        val displaySubtitle = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
        L.i("mediaId = $mediaId , displayTitle = $displayTitle , displaySubtitle = $displaySubtitle")

        binding.textViewQueueTitle.text = mediaMetadata.getString("tw.net.galtedor.media.extensions.metadata.channel")
        binding.buttonCollect.isSelected = PodcastDataHelper.isEpisodeCollected(
            mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
        )
        binding.textViewMediaTitle.text = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
        // Selecting the title view lets a marquee-style TextView scroll it.
        binding.textViewMediaTitle.isSelected = true
        binding.textViewMediaSubtitle.text = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_AUTHOR)

        val duration = mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        // A missing or zero duration leaves the slider range unchanged. The value is reset to 0
        // before valueTo is changed, so a shorter new item cannot leave the old value above the
        // new maximum: a thumb at 50000 with a new duration of 30000 is moved to 0 first, then the
        // range becomes 0–30000.
        if (duration > 0) {
            binding.slider.value = 0F
            binding.slider.valueTo = duration.toFloat()
        }
        PlayerActivity.bindDurationToTextView(
            binding.textViewDuration,
            mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        )
    }

    /**
     * Applies each position update to the slider and the elapsed-time text, but only if it fits
     * inside the current range. For example, with valueTo 60000 a position of 61000 is dropped,
     * because a value above valueTo is not valid for the Material Slider.
     */
    private val positionObserver = Observer<Long> { position ->
        val positionInFloat = position.toFloat()
        // 如果 播放位置 超過 音檔時長就捨棄
        if (positionInFloat <= binding.slider.valueTo) {
            binding.slider.value = positionInFloat
            PlayerActivity.bindDurationToTextView(binding.textViewCurrentPosition, position)
        }
    }

    private val playingObserver = Observer<Boolean> { isPlaying ->
        binding.buttonPlayPause.setImageResource(
            if (isPlaying) R.drawable.ic_player_pause else R.drawable.ic_player_play
        )
    }

    /**
     * Picks the icon by exact float match against the supported speeds; any other value, such as
     * 1.25, falls through to the 1.0x icon.
     */
    private val speedObserver = Observer<Float> { speed ->
        binding.buttonSpeed.setImageResource(
            when (speed) {
                3.0F -> R.drawable.ic_player_playback_speed_x30
                2.0F -> R.drawable.ic_player_playback_speed_x20
                1.5F -> R.drawable.ic_player_playback_speed_x15
                1.2F -> R.drawable.ic_player_playback_speed_x12
                1.0F -> R.drawable.ic_player_playback_speed_x10
                0.8F -> R.drawable.ic_player_playback_speed_x08
                0.5F -> R.drawable.ic_player_playback_speed_x05
                else -> R.drawable.ic_player_playback_speed_x10
            }
        )
    }

    /**
     * Called on each NOT_CONNECTED cast state. Any existing overlay is removed, and a new one is
     * posted to the current looper only when the route button is visible, so it is built after the
     * current message finishes.
     */
    private fun showCastIntroOverlay() {
        L.p()
        castIntroOverlay?.remove()
        val mediaRouteButton = binding.mediaRouteButton
        L.d("media route button is visible ? " + (mediaRouteButton.visibility == View.VISIBLE))
        if (mediaRouteButton.visibility == View.VISIBLE) {
            Handler().post { showCastIntro(mediaRouteButton) }
        }
    }

    /**
     * No overlay is built once the fragment is detached from its activity. setSingleTime limits
     * the Cast intro to being shown once, and dismissing it drops the stored reference.
     */
    private fun showCastIntro(button: EzMediaRouteButton) {
        val overlay = activity?.let { activity ->
            IntroductoryOverlay.Builder(activity, button)
                .setTitleText(R.string.cast_intro_overlay_text)
                .setOverlayColor(R.color.exo_black_opacity_70)
                .setSingleTime()
                .setOnOverlayDismissedListener { clearCastIntroOverlay() }
                .build()
        }
        castIntroOverlay = overlay
        overlay?.show()
    }

    private fun clearCastIntroOverlay() {
        castIntroOverlay = null
    }

    /**
     * Does nothing if no item is loaded or the fragment is detached. The Episode is built from the
     * media id and display title only, with the other fields left blank or zero. Whether to
     * collect or uncollect is decided from the button's current selected state, not from
     * PodcastDataHelper, and the button is flipped right away. The syncCollectInfo observer can
     * later correct it from stored data.
     */
    private fun onCollectClicked(view: View) {
        val metadata = mediaViewModel.metadata.value ?: return
        val activity = this.activity ?: return
        if (5 != UserManager.getUser().loginType) {
            val episode = Episode(
                metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE) ?: "",
                "",
                "",
                "",
                0L,
                0L,
                ""
            )
            if (binding.buttonCollect.isSelected) {
                PodcastFirebaseLogger.logUnCollectEpisode(
                    activity,
                    metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                    metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE) ?: "",
                    "Podcast播放器"
                )
                podcastViewModel.unCollectEpisode(episode)
            } else {
                PodcastFirebaseLogger.logCollectEpisode(
                    activity,
                    metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                    metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE) ?: "",
                    "Podcast播放器"
                )
                podcastViewModel.collectEpisode(episode)
            }
            binding.buttonCollect.isSelected = !binding.buttonCollect.isSelected
        } else {
            uiViewModel.setLoginAlertMessage(activity.getString(R.string.function_without_permission_in_offline_mode))
        }
    }

    /**
     * Ignored until isPlaying has a value, so taps before the first playback state arrives have no
     * effect.
     */
    private fun onPlayPauseClicked(view: View) {
        val isPlaying = mediaViewModel.isPlaying.value ?: return
        if (isPlaying) {
            mediaViewModel.pause()
        } else {
            mediaViewModel.play()
        }
    }

    /**
     * The channel click is logged for every login type. Navigation to the channel page, keyed by
     * the channel id from metadata, happens only when the login type is not 5.
     */
    private fun onChannelClicked(view: View) {
        val metadata = mediaViewModel.metadata.value ?: return
        val activity = this.activity ?: return
        PodcastFirebaseLogger.logClickChannel(
            activity,
            metadata.getString("tw.net.galtedor.media.extensions.metadata.channel_id") ?: "",
            metadata.getString("tw.net.galtedor.media.extensions.metadata.channel") ?: "",
            "Podcast播放器"
        )
        if (5 != UserManager.getUser().loginType) {
            NavigationViewModel.setPage(
                activity, Page(
                    "PAGE_CHANNEL",
                    metadata.getString("tw.net.galtedor.media.extensions.metadata.channel_id") ?: ""
                )
            )
        } else {
            uiViewModel.setLoginAlertMessage(activity.getString(R.string.function_without_permission_in_offline_mode))
        }
    }

    /**
     * Logs the share tap before any check. An empty or missing share link shows a snackbar.
     * Otherwise login type 5 gets the alert, and every other type opens the share flow with the
     * link.
     */
    private fun onShareClicked(view: View) {
        val activity = this.activity ?: return
        PodcastFirebaseLogger.logSharePlayerEpisode(
            activity,
            "Podcast播放器"
        )
        val metadata = mediaViewModel.metadata.value
        val shareLink = metadata?.getString("tw.net.galtedor.media.extensions.metadata.share_link") ?: ""

        if (shareLink.isNotEmpty()) {
            var isLogin = true
            var message = activity.getString(R.string.un_available_function_login_alert)

            if (5 == UserManager.getUser().loginType) {
                isLogin = false
                message = activity.getString(R.string.function_without_permission_in_offline_mode)
            }

            if (isLogin) {
                ShareUtils.shareLink(activity, shareLink)
            } else {
                uiViewModel.setLoginAlertMessage(message)
            }
        } else {
            activity.shortSnackbar(binding.playerLayout, activity.getString(R.string.no_link_to_share))
        }
    }

    /**
     * Same pattern as onChannelClicked, but keyed by the author id and navigating to the podcaster
     * page.
     */
    private fun onPodcasterClicked(view: View) {
        val metadata = mediaViewModel.metadata.value ?: return
        val activity = this.activity ?: return
        PodcastFirebaseLogger.logClickPodcaster(
            activity,
            metadata.getString("tw.net.galtedor.media.extensions.metadata.author_id") ?: "",
            metadata.getString(MediaMetadataCompat.METADATA_KEY_AUTHOR) ?: "",
            "Podcast播放器"
        )
        if (5 != UserManager.getUser().loginType) {
            NavigationViewModel.setPage(
                activity, Page(
                    "PAGE_PODCASTER",
                    metadata.getString("tw.net.galtedor.media.extensions.metadata.author_id") ?: ""
                )
            )
        } else {
            uiViewModel.setLoginAlertMessage(activity.getString(R.string.function_without_permission_in_offline_mode))
        }
    }

    /**
     * Fires for both user drags and programmatic updates (fromUser is ignored), so the
     * elapsed-time text follows the thumb while dragging even though position polling is paused.
     */
    private fun onSliderValueChanged(slider: Slider, value: Float, fromUser: Boolean) {
        PlayerActivity.bindDurationToTextView(binding.textViewCurrentPosition, value.toLong())
    }

    private fun onFastForwardClicked(view: View) {
        PodcastFirebaseLogger.logClickPlayerForward15Sec(
            requireContext(),
            "Podcast播放器"
        )
        mediaViewModel.fastForward()
    }

    private fun onRewindClicked(view: View) {
        PodcastFirebaseLogger.logClickPlayerBack15Sec(
            requireContext(),
            "Podcast播放器"
        )
        mediaViewModel.rewind()
    }

    /**
     * Passes this fragment as the dialog's dismiss listener, which is how onDismiss gets called to
     * reapply the stored speed.
     */
    private fun onSpeedClicked(view: View) {
        PodcastFirebaseLogger.logClickPlayerSpeed(
            requireContext(),
            "Podcast播放器"
        )
        PlaybackSpeedDialog.newInstance(
            requireContext(),
            this
        )
    }

    /**
     * Shown through the parent fragment manager, the manager this fragment itself belongs to.
     */
    private fun onMoreClicked(view: View) {
        PodcastFirebaseLogger.logClickPlayerMore(requireContext())
        PodcastMenuDialogFragment.show(
            this,
            parentFragmentManager
        )
    }

    private fun onChromecastClicked(view: View) {
        L.p()
        PodcastFirebaseLogger.logClickPlayerChromecast(requireContext())
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
     * re-register for each new view. LiveData also redelivers the latest value when they become
     * active, which fills the screen right away.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()

        L.i(mediaViewModel.javaClass.simpleName + " = " + mediaViewModel.hashCode())

        mediaViewModel.metadata.observe(viewLifecycleOwner, metadataObserver)

        mediaViewModel.mediaPosition.observe(viewLifecycleOwner, positionObserver)

        mediaViewModel.isPlaying.observe(viewLifecycleOwner, playingObserver)

        mediaViewModel.playbackSpeed.observe(viewLifecycleOwner, speedObserver)

        // syncCollectInfo is read from PodcastViewModel's companion. Each event is consumed once
        // per key, and logTag is used as this screen's key, so the collect button is refreshed
        // only for events not yet handled here.
        PodcastViewModel.syncCollectInfo.observe(viewLifecycleOwner) { event ->
            if (null != event.getContentByKeyIfNotHandled(logTag)) {
                binding.buttonCollect.isSelected = PodcastDataHelper.isEpisodeCollected(
                    mediaViewModel.metadata.value?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
                )
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        L.i("requestCode = $requestCode, resultCode = $resultCode")
        // Only a result whose request code equals this fragment's hashCode reopens the media route
        // dialog.
        if (requestCode == this.hashCode()) {
            binding.mediaRouteButton.showDialog()
        }
    }

    /**
     * Besides real state changes, this is called directly from onResume with the current state, so
     * the overlay check also runs each time the screen resumes.
     */
    override fun onCastStateChanged(newState: Int) {
        L.i("newState = ${CastState.toString(newState)}")
        if (newState == CastState.NOT_CONNECTED) {
            showCastIntroOverlay()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPodcastPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        L.p()
        // Paired with the addCastStateListener in onResume, so this fragment only receives cast
        // state changes while resumed.
        CastContext.getSharedInstance()?.removeCastStateListener(this)
    }

    override fun onResume() {
        super.onResume()
        L.p()
        PodcastFirebaseLogger.logView(
            requireContext(),
            "播放器_Podcast_播放",
            logTag
        )
        // If a shared CastContext instance is available, the listener is registered and the
        // current state is applied once.
        CastContext.getSharedInstance()?.let {
            it.addCastStateListener(this)
            onCastStateChanged(it.castState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()

        binding.layoutQueueTitle.setOnClickListener(onChannelClickListener)

        binding.textViewMediaSubtitle.setOnClickListener(onPodcasterClickListener)

        binding.buttonCollect.setOnClickListener(onCollectClickListener)
        val loginType = UserManager.getUser().loginType
        // Hidden for login types -1 and 5. The same condition gates the Cast button setup below.
        binding.buttonCollect.isVisible = loginType != -1 && loginType != 5

        binding.slider.addOnChangeListener(::onSliderValueChanged)
        binding.slider.addOnSliderTouchListener(sliderTouchListener)

        binding.buttonPlayPause.setOnClickListener(onPlayPauseClickListener)

        binding.buttonFastForward.setOnClickListener(::onFastForwardClicked)

        binding.buttonRewind.setOnClickListener(::onRewindClicked)

        binding.buttonSpeed.setOnClickListener(::onSpeedClicked)

        binding.buttonShare.setOnClickListener(onShareClickListener)

        binding.buttonMore.setOnClickListener(::onMoreClicked)

        val castLoginType = UserManager.getUser().loginType
        if (castLoginType != -1 && castLoginType != 5) {
            // Errors during Cast button setup are logged and swallowed, leaving the route button
            // without Cast wiring.
            try {
                // Setup Chromecast
                context?.also {
                    CastButtonFactory.setUpMediaRouteButton(it, binding.mediaRouteButton)
                }
                // The route button gets its dialog factory and click logging only when setup did
                // not throw.
                binding.mediaRouteButton.dialogFactory = MemberMediaRouteDialogFactory(false)
                binding.mediaRouteButton.setOnClickListener(::onChromecastClicked)
            } catch (exception: Exception) {
                L.e(exception)
            }
        }

        // The flow is collected under repeatOnLifecycle, and each emitted URL is loaded into the
        // cover at 850×850 with the podcast placeholder.
        val albumArtUrlFlow = mediaViewModel.albumArtUrl
        viewLifecycleOwner.lifecycleScope.launch {
            // The block passed to repeatOnLifecycle will be executed when the
            // lifecycle is at least STARTED and will be cancelled when the
            // lifecycle is STOPPED.
            // `collect` from the flow when the lifecycle is at least STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                albumArtUrlFlow.collect {
                    binding.imageViewMediaCover.load(it, R.drawable.placeholder_podcast_player_cover, 850, 850)
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // This fragment is passed to PlaybackSpeedDialog and implements OnDismissListener. On
        // dismiss it reapplies the speed stored in GarlavioPreferences, so the player takes whatever
        // was saved there.
        mediaViewModel.setPlaybackSpeed(GarlavioPreferences.getInstance().playbackSpeed)
    }

    companion object {
        fun newInstance() = PlayerFragment()

        /**
         * Serves both as the analytics view tag in onResume and as the consumer key for
         * syncCollectInfo events.
         */
        private val logTag: String = PlayerFragment::class.java.simpleName
    }
}
