/*
 * Runs the lyrics page of the radio player, linking a seek slider, position and duration labels
 * and playback buttons to the activity-shared MediaViewModel. Metadata, position and playing-state
 * LiveData flow into observers that update the views, while user input flows back through the view
 * model's seek, play, pause and skip calls. The binding exists only between onCreateView and
 * onDestroyView, so the observers are tied to the view lifecycle. Sharing is gated by login type
 * and permission, and a refusal is sent to UiViewModel as a login alert message.
 */
package tw.net.galtedor.player.presentation.radio.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentMusicLyricsBinding
import com.google.android.material.slider.Slider
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.RadioFirebaseLogger
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.player.presentation.PlayerActivity
import tw.net.galtedor.player.presentation.common.viewmodel.UiViewModel
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.ShareUtils

class RadioLyricsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; it is cleared so the fragment does not
     * keep destroyed views.
     */
    private var binding: FragmentMusicLyricsBinding? = null

    /**
     * Koin's sharedViewModel scopes these to the host activity, so other fragments of that
     * activity see the same state.
     */
    private val mediaViewModel: MediaViewModel by sharedViewModel()
    private val uiViewModel: UiViewModel by sharedViewModel()

    /**
     * Position checks are paused while the thumb is held so incoming positions do not move it. On
     * release, the seek happens before checks resume, so a thumb released at 90000f seeks to 90000
     * first.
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

    private val playPauseClickListener = View.OnClickListener(::togglePlayPause)

    private val shareClickListener = View.OnClickListener(::shareSong)

    /**
     * The range changes only when the duration is positive, and a missing duration reads as 0. The
     * value is reset before valueTo changes so it never sits above a smaller new maximum. The
     * duration label is still bound when the duration is 0.
     */
    private val metadataObserver = Observer<MediaMetadataCompat> { metadata: MediaMetadataCompat ->
        val duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        if (duration > 0) {
            getBinding().slider.value = 0f
            getBinding().slider.valueTo = duration.toFloat()
        }

        // Set duration
        val durationValue = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        PlayerActivity.bindDurationToTextView(getBinding().textViewDuration, durationValue)
    }

    /**
     * A position past valueTo is dropped. For example, with valueTo 180000f a position of 181000
     * updates neither the slider nor the label.
     */
    private val mediaPositionObserver = object : Observer<Long> {
        override fun onChanged(value: Long) {
            val finalValue = value.toFloat()

            // Do not update over max value.
            if (finalValue > getBinding().slider.valueTo) return

            getBinding().slider.value = finalValue
            PlayerActivity.bindDurationToTextView(getBinding().textViewCurrentPosition, value)
        }
    }

    private val isPlayingObserver: Observer<Boolean> = object : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            if (value) {
                getBinding().buttonPlayPause.setImageResource(R.drawable.ic_player_pause)
            } else {
                getBinding().buttonPlayPause.setImageResource(R.drawable.ic_player_play)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // These use viewLifecycleOwner, so no update arrives after onDestroyView, when getBinding
        // would throw.
        mediaViewModel.metadata.observe(viewLifecycleOwner, metadataObserver)
        mediaViewModel.mediaPosition.observe(viewLifecycleOwner, mediaPositionObserver)
        mediaViewModel.isPlaying.observe(viewLifecycleOwner, isPlayingObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMusicLyricsBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, getBinding throws until the next onCreateView.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        L.i(logTag, "onResume")

        // Custom Firebase Event.
        RadioFirebaseLogger.logView(requireContext(), "\u64ad\u653e\u5668_\u96fb\u53f0_\u6b4c\u8a5e", logTag)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This fires for both drags and observer-driven value changes, so the position label
        // follows the thumb during a drag before any seek happens.
        getBinding().slider.addOnChangeListener(::onSliderChange)
        getBinding().slider.addOnSliderTouchListener(sliderTouchListener)

        getBinding().buttonPlayPause.setOnClickListener(playPauseClickListener)

        // Each click on next or previous is routed to its handler, which logs analytics and then
        // skips.
        RxView.clicks(getBinding().buttonNext)
            .throttleFirst(0, TimeUnit.SECONDS)
            .subscribe { onNextClicked(it) }

        RxView.clicks(getBinding().buttonPrevious)
            .throttleFirst(0, TimeUnit.SECONDS)
            .subscribe { onPreviousClicked(it) }

        // Repeat is always shown as disabled, and tapping it only explains that it is unavailable.
        getBinding().buttonRepeatMode.setImageResource(R.drawable.ic_repeat_mode_all_disable)
        getBinding().buttonRepeatMode.setOnClickListener { view -> onRepeatModeClicked(view) }

        getBinding().buttonShare.setOnClickListener(shareClickListener)
    }

    /**
     * checkNotNull throws IllegalStateException when called outside the view lifecycle.
     */
    private fun getBinding() = checkNotNull(binding)

    private fun togglePlayPause(v: View) {
        // A tap before isPlaying has any value is ignored.
        val isPlaying = mediaViewModel.isPlaying.value ?: return

        if (isPlaying) {
            mediaViewModel.pause()
        } else {
            mediaViewModel.play()
        }
    }

    /**
     * 分享目前歌曲
     * see: [ApiURL.SHARE_SONG_ITEM_URL]
     */
    private fun shareSong(view: View) {
        // This does nothing when detached from an activity; inside, this is the activity used for
        // strings and sharing.
        activity?.run {
            RadioFirebaseLogger.logSharePlayerSong(this, "\u96fb\u53f0\u64ad\u653e\u5668_\u6b4c\u8a5e")

            // A missing metadata value or media id becomes an empty string, which leads to the
            // no-link snackbar.
            val sharedText = mediaViewModel.metadata.value?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
            val url = String.format(ApiURL.SHARE_SONG_ITEM_URL, sharedText)
            if (sharedText.isNotEmpty()) {
                var alertMessage: String = getString(R.string.un_available_function_login_alert)
                // In offline mode no permission check runs, so hasPermission stays false and the
                // offline message is shown. Otherwise a failed check shows the default login
                // message.
                var hasPermission = false

                val user = UserManager.getUser()
                // Login type 5: offline mode
                if (5 == user.loginType) {
                    alertMessage = getString(R.string.function_without_permission_in_offline_mode)
                } else {
                    hasPermission = Permission.checkPermission("F0005")
                }

                if (hasPermission) {
                    ShareUtils.shareLink(this, url)
                } else {
                    uiViewModel.setLoginAlertMessage(alertMessage)
                }

            } else {
                shortSnackbar(getBinding().contentLayout, getString(R.string.no_link_to_share))
            }
        }
    }

    private fun onSliderChange(slider: Slider, value: Float, fromUser: Boolean) {
        PlayerActivity.bindDurationToTextView(getBinding().textViewCurrentPosition, value.toLong())
    }

    /**
     * The analytics event is logged only when RadioHelper.radio is non-null, but the skip happens
     * either way.
     */
    private fun onNextClicked(v: Any) {
        // Custom Firebase Event
        RadioHelper.radio?.run {
            RadioFirebaseLogger.logClickPlayerNext(
                requireContext(), type, id, name,
                "\u96fb\u53f0\u64ad\u653e\u5668_\u6b4c\u8a5e"
            )
        }

        mediaViewModel.skipToNext()
    }

    /**
     * Mirrors onNextClicked with the back event and skipToPrevious.
     */
    private fun onPreviousClicked(v: Any) {
        // Custom Firebase Event
        RadioHelper.radio?.run {
            RadioFirebaseLogger.logClickPlayerBack(
                requireContext(), type, id, name,
                "\u96fb\u53f0\u64ad\u653e\u5668_\u6b4c\u8a5e"
            )
        }

        mediaViewModel.skipToPrevious()
    }

    private fun onRepeatModeClicked(view: View) {
        // requireView is safe here because this listener is attached only while the view exists.
        Snackbar.make(requireView(), getString(R.string.repeat_mode_is_unavailable_in_radio), Snackbar.LENGTH_SHORT).show()
    }

    companion object {

        val logTag: String = RadioLyricsFragment::class.java.simpleName

        /**
         * Takes no arguments; all of its state comes from the shared view models.
         */
        fun newInstance() = RadioLyricsFragment()
    }
}
