/*
 * Drives the podcast player's intro page in two directions. It observes metadata, position,
 * playing state and speed from the activity-shared MediaViewModel and mirrors them onto the title,
 * description, seek slider and button icons. Taps go the other way: play/pause, skip, seek and
 * share call into the view model or share helper, and skip, speed, channel and share taps are also
 * logged. The speed button opens PlaybackSpeedDialog with this fragment as its dismiss listener;
 * onDismiss pushes the stored speed into the view model, whose playbackSpeed observer then updates
 * the icon.
 */
package tw.net.galtedor.player.presentation.podcast.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcastIntroBinding
import com.garlavio.preferences.GarlavioPreferences
import com.google.android.material.slider.Slider
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.toLinkifyHtml
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.navi.NavigationViewModel
import tw.net.galtedor.navi.Page
import tw.net.galtedor.player.presentation.PlayerActivity
import tw.net.galtedor.player.presentation.common.viewmodel.UiViewModel
import tw.net.galtedor.player.presentation.podcast.dialog.PlaybackSpeedDialog
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.utils.ShareUtils

class IntroFragment : Fragment(), DialogInterface.OnDismissListener {

    companion object {
        private val TAG = IntroFragment::class.java.simpleName
        fun newInstance(): IntroFragment {
            return IntroFragment()
        }
    }

    /**
     * sharedViewModel scopes these to the host activity, so other fragments in the same activity
     * see the same state.
     */
    private val mediaViewModel by sharedViewModel<MediaViewModel>()
    private val uiViewModel by sharedViewModel<UiViewModel>()

    private var _binding: FragmentPodcastIntroBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPodcastIntroBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()

        // Observers are tied to viewLifecycleOwner, so they are removed with the view before
        // _binding is cleared. LiveData replays the latest value to them, filling the UI as soon
        // as a new view appears.
        mediaViewModel.apply {
            metadata.observe(viewLifecycleOwner, metadataObserver)
            mediaPosition.observe(viewLifecycleOwner, positionObserver)
            isPlaying.observe(viewLifecycleOwner, playingObserver)
            playbackSpeed.observe(viewLifecycleOwner, speedObserver)
        }
    }

    override fun onResume() {
        super.onResume()
        L.p()

        PodcastFirebaseLogger.logView(requireContext(), "播放器_Podcast_簡介", TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        binding.textViewMediaSubtitle.setOnClickListener(subtitleClickListener)
        binding.slider.apply {
            addOnChangeListener(::onSliderValueChange)
            addOnSliderTouchListener(sliderTouchListener)
        }
        binding.buttonPlayPause.setOnClickListener(playPauseClickListener)
        binding.buttonFastForward.setOnClickListener { onFastForwardClick(it) }
        binding.buttonRewind.setOnClickListener { onRewindClick(it) }
        binding.buttonSpeed.setOnClickListener { onSpeedClick(it) }
        binding.buttonShare.setOnClickListener(shareClickListener)
    }


    private fun onSliderValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        // Runs on every slider change, including ones made by updatePosition. While dragging, the
        // label therefore shows the target time before any seek happens.
        PlayerActivity.bindDurationToTextView(binding.textViewCurrentPosition, value.toLong())
    }

    private fun onChannelClick(view: View) {
        // Does nothing until metadata has arrived or when the fragment has no activity; a missing
        // channel id or name becomes an empty string.
        mediaViewModel.metadata.value?.run {
            val context = activity ?: return@run
            PodcastFirebaseLogger.logClickChannel(
                context,
                getString("tw.net.galtedor.media.extensions.metadata.channel_id") ?: "",
                getString("tw.net.galtedor.media.extensions.metadata.channel") ?: "",
                "Podcast播放器_簡介"
            )
            NavigationViewModel.setPage(
                context,
                Page(
                    "PAGE_CHANNEL",
                    getString("tw.net.galtedor.media.extensions.metadata.channel_id") ?: ""
                )
            )
        }
    }

    private fun onPlayPauseClick(view: View) {
        // A null playing state, before the first update, makes the tap a no-op.
        mediaViewModel.isPlaying.value?.run {
            if (this) {
                mediaViewModel.pause()
            } else {
                mediaViewModel.play()
            }
        }
    }

    private fun onShareClick(view: View) {
        mediaViewModel.metadata.value?.run {
            val context = activity ?: return@run
            PodcastFirebaseLogger.logSharePlayerEpisode(context, "Podcast播放器_簡介")


            val link = getString("tw.net.galtedor.media.extensions.metadata.share_link")
            // Both null and empty links stop here with a snackbar, so the login check below only
            // runs for a real link.
            if (link.isNullOrEmpty()) {
                val msg = context.getString(R.string.no_link_to_share)
                context.shortSnackbar(binding.buttonShare, msg)
                return@run
            }
            // isAvailable becomes true in the non-offline branch only, so sharing happens for
            // every login type except 5. For type 5, the offline message is handed to uiViewModel
            // as a login alert.
            var isAvailable = false

            // Login type 5 is offline mode, where sharing is not permitted
            val loginMessage: String =
                if (5 == UserManager.getUser().loginType) {
                    context.getString(
                        R.string.function_without_permission_in_offline_mode
                    )
                } else {
                    isAvailable = true
                    context.getString(
                        R.string.un_available_function_login_alert
                    )
                }

            if (isAvailable) {
                ShareUtils.shareLink(context, link)
            } else {
                uiViewModel.setLoginAlertMessage(loginMessage)
            }

        }
    }

    private fun onFastForwardClick(view: View) {
        PodcastFirebaseLogger.logClickPlayerForward15Sec(requireContext(), "Podcast播放器_簡介")
        mediaViewModel.fastForward()
    }

    private fun onRewindClick(view: View) {
        PodcastFirebaseLogger.logClickPlayerBack15Sec(requireContext(), "Podcast播放器_簡介")
        mediaViewModel.rewind()
    }

    private fun onSpeedClick(view: View) {
        PodcastFirebaseLogger.logClickPlayerSpeed(requireContext(), "Podcast播放器_簡介")
        PlaybackSpeedDialog.newInstance(requireContext(), this)
    }

    /**
     * Runs after any dismissal of the speed dialog. If the user closed it without choosing, the
     * preference still holds the old speed and that same value is re-applied.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        mediaViewModel.setPlaybackSpeed(GarlavioPreferences.getInstance().playbackSpeed)
    }

    private val subtitleClickListener = View.OnClickListener(::onChannelClick)

    /**
     * Position checks are paused while the thumb is held so incoming positions don't pull it away
     * from the finger. On release the player seeks to the thumb value, e.g. 90000f becomes
     * seekTo(90000), and only then are checks resumed.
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

    private val playPauseClickListener = View.OnClickListener(::onPlayPauseClick)


    private val shareClickListener = View.OnClickListener(::onShareClick)

    private val metadataObserver = Observer<MediaMetadataCompat> {
        binding.textViewMediaTitle.text = it.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
        binding.textViewMediaTitle.isSelected = true
        binding.textViewMediaSubtitle.text =
            it.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
        // "\r\n" is replaced before the lone "\r" and "\n", so "a\r\nb" becomes "a<br/>b" with one
        // break rather than two. LinkMovementMethod below makes the linkified anchors tappable.
        val descriptionHtml =
            it.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION)
                .orEmpty()
                .replace("\r\n", "<br/>")
                .replace("\r", "<br/>")
                .replace("\n", "<br/>")
                .toLinkifyHtml()
        binding.textViewDescription.text = descriptionHtml
        binding.textViewDescription.movementMethod = LinkMovementMethod.getInstance()
        val duration = it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        // A zero or negative duration leaves the slider range as it was. Otherwise the value is
        // reset to 0 before valueTo changes, so a thumb at 1800000 from a longer episode is never
        // left outside a new 600000 range.
        if (duration > 0) {
            binding.slider.value = 0f
            binding.slider.valueTo = duration.toFloat()
        }
        PlayerActivity.bindDurationToTextView(binding.textViewDuration, duration)
    }

    private val positionObserver = Observer(::updatePosition)

    private fun updatePosition(position: Long) {
        val progress = position.toFloat()
        // Positions beyond the slider's maximum are dropped entirely, so neither the thumb nor the
        // position label moves for them.
        if (progress > binding.slider.valueTo) {
            return
        }
        binding.slider.value = progress
        PlayerActivity.bindDurationToTextView(binding.textViewCurrentPosition, position)
    }

    private val playingObserver = Observer(::updatePlayPauseIcon)

    private fun updatePlayPauseIcon(isPlaying: Boolean) {
        binding.buttonPlayPause.setImageResource(if (isPlaying) R.drawable.ic_player_pause else R.drawable.ic_player_play)
    }

    private val speedObserver = Observer(::updateSpeedIcon)

    /**
     * Matches exact float values only, so any speed not listed, such as 1.25f, shows the 1.0x
     * icon.
     */
    private fun updateSpeedIcon(speed: Float) {
        binding.buttonSpeed.setImageResource(
            when (speed) {
                0.5f -> R.drawable.ic_player_playback_speed_x05
                0.8f -> R.drawable.ic_player_playback_speed_x08
                1.0f -> R.drawable.ic_player_playback_speed_x10
                1.2f -> R.drawable.ic_player_playback_speed_x12
                1.5f -> R.drawable.ic_player_playback_speed_x15
                2.0f -> R.drawable.ic_player_playback_speed_x20
                3.0f -> R.drawable.ic_player_playback_speed_x30
                else -> R.drawable.ic_player_playback_speed_x10
            }
        )
    }
}
