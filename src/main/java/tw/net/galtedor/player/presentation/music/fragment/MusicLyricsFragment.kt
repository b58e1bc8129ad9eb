/*
 * Shows playback controls beside the lyrics and mirrors the shared MediaViewModel's state into
 * them. Controls feed the view model: releasing the slider calls seekTo, the buttons call play,
 * pause, skip and repeat-mode methods, and share builds a song link after a permission check.
 * State comes back through LiveData observers for metadata, position, playing, repeat and shuffle,
 * each registered against the view lifecycle in onActivityCreated. Listeners are attached in
 * onViewCreated, so the binding inflated in onCreateView must exist before either step;
 * onDestroyView clears it again.
 */
package tw.net.galtedor.player.presentation.music.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentMusicLyricsBinding
import com.google.android.material.slider.Slider
import com.jakewharton.rxbinding2.view.RxView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.MusicFirebaseLogger
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.player.presentation.PlayerActivity
import tw.net.galtedor.player.presentation.common.viewmodel.UiViewModel
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.ShareUtils
import java.util.concurrent.TimeUnit

class MusicLyricsFragment : Fragment() {

    companion object {
        private val TAG: String = MusicLyricsFragment::class.java.simpleName

        fun newInstance(): MusicLyricsFragment {
            return MusicLyricsFragment()
        }
    }

    private var _binding: FragmentMusicLyricsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * IllegalStateException from checkNotNull.
     */
    private val binding
        get() = checkNotNull(_binding)

    /**
     * Both view models are scoped to the host activity rather than this fragment, so their state
     * outlives this fragment's view.
     */
    private val mediaViewModel by sharedViewModel<MediaViewModel>()
    private val uiViewModel by sharedViewModel<UiViewModel>()

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        binding.slider.addOnChangeListener { slider, value, fromUser ->
            onSliderValueChanged(slider, value, fromUser)
        }
        binding.slider.addOnSliderTouchListener(sliderTouchListener)
        binding.buttonPlayPause.setOnClickListener(playPauseClickListener)

        RxView.clicks(binding.buttonNext).throttleFirst(0, TimeUnit.SECONDS).subscribe { onNextClick(it) }
        RxView.clicks(binding.buttonPrevious).throttleFirst(0, TimeUnit.SECONDS).subscribe { onPreviousClick(it) }
        binding.buttonRepeatMode.setOnClickListener { onRepeatModeClick(it) }
        binding.buttonShare.setOnClickListener(shareClickListener)
    }

    /**
     * Position updates are paused while the thumb is held, so incoming positions do not pull it
     * back mid-drag. On release the seek is issued first, and then the checks resume.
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

    private val playPauseClickListener = View.OnClickListener { togglePlayPause(it) }
    private val shareClickListener = View.OnClickListener { shareLyrics(it) }

    /**
     * Setting value to 0 before changing valueTo keeps the slider in range when the new track is
     * shorter, e.g. an old value of 200000 against a new valueTo of 150000. A duration of 0 or
     * less leaves the old range and thumb untouched, though the duration text is still rebound.
     */
    private val metadataObserver = Observer<MediaMetadataCompat> {
        val duration = it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        if (duration > 0) {
            binding.slider.value = 0f
            binding.slider.valueTo = duration.toFloat()
        }
        PlayerActivity.bindDurationToTextView(
            binding.textViewDuration,
            it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        )
    }

    /**
     * Positions past the current valueTo are dropped because the Slider rejects values outside its
     * range. With valueTo 180000, a position of 180500 leaves both the thumb and the position text
     * at their last values.
     */
    private val positionObserver = Observer<Long> {
        if (it.toFloat() > binding.slider.valueTo) {
            return@Observer
        }
        binding.slider.value = it.toFloat()

        PlayerActivity.bindDurationToTextView(
            binding.textViewCurrentPosition, it
        )
    }

    private val playingObserver = object : Observer<Boolean> {
        private fun updatePlayState(isPlaying: Boolean) {
            if (isPlaying) {
                binding.buttonPlayPause.setImageResource(R.drawable.ic_player_pause)
            } else {
                binding.buttonPlayPause.setImageResource(R.drawable.ic_player_play)
            }
        }

        override fun onChanged(t: Boolean) {
            updatePlayState(t)
        }
    }

    private val repeatModeObserver = object : Observer<Int> {
        private fun updateRepeatMode(repeatMode: Int) {
            when (repeatMode) {
                PlaybackStateCompat.REPEAT_MODE_NONE -> {
                    binding.buttonRepeatMode.setImageResource(R.drawable.ic_repeat_mode_none)
                }
                PlaybackStateCompat.REPEAT_MODE_ONE -> {
                    binding.buttonRepeatMode.setImageResource(R.drawable.ic_repeat_mode_one)
                }
                PlaybackStateCompat.REPEAT_MODE_ALL -> {
                    binding.buttonRepeatMode.setImageResource(R.drawable.ic_repeat_mode_all)
                }
            }
        }

        override fun onChanged(t: Int) {
            updateRepeatMode(t)
        }
    }

    /**
     * Writes to the same button as repeatModeObserver. With shuffle ALL the shuffle icon replaces
     * the repeat icon, and the next repeat-mode change puts a repeat icon back. Other shuffle
     * modes leave the button unchanged.
     */
    private val shuffleModeObserver = Observer<Int> {
        if (it == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
            binding.buttonRepeatMode.setImageResource(R.drawable.ic_shuffle_mode_all)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMusicLyricsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")

        // Registered with viewLifecycleOwner, so LiveData stops delivering when the view is
        // destroyed and no observer writes to the binding after onDestroyView nulls it. Each
        // observer also receives the current value as soon as it is registered.
        mediaViewModel.metadata.observe(viewLifecycleOwner, metadataObserver)
        mediaViewModel.mediaPosition.observe(viewLifecycleOwner, positionObserver)

        mediaViewModel.isPlaying.observe(viewLifecycleOwner, playingObserver)
        mediaViewModel.repeatMode.observe(viewLifecycleOwner, repeatModeObserver)
        mediaViewModel.shuffleMode.observe(viewLifecycleOwner, shuffleModeObserver)
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
    }

    override fun onResume() {
        super.onResume()

        L.i(TAG, "onResume")
        MusicFirebaseLogger.logView(requireContext(), "播放器_音樂_歌詞", TAG)
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onDestroyView() {
        // Dropping the binding releases the view hierarchy while the fragment instance itself can
        // outlive its view.
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    /**
     * Does nothing until isPlaying holds a value; otherwise it flips the current state.
     */
    private fun togglePlayPause(view: View) {
        mediaViewModel.isPlaying.value?.let {
            if (it) mediaViewModel.pause() else mediaViewModel.play()
        }
    }

    /**
     * Returns silently when no activity is attached, and a missing media ID shows a snackbar
     * instead of sharing. With an ID, sharing needs permission option F0005. In the login type 5
     * branch hasPermission stays false, so that user always gets the offline alert through
     * uiViewModel and never a link.
     */
    private fun shareLyrics(view: View) {
        val context = activity ?: return

        MusicFirebaseLogger.logSharePlayerSong(context, "音樂播放器_歌詞")

        val item: String = mediaViewModel.metadata.value?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).orEmpty()
        val url = ApiURL.SHARE_SONG_ITEM_URL.format(item)
        if (item.isNotEmpty()) {
            var hasPermission = false
            var alertMessage = getString(R.string.un_available_function_login_alert)
            // 離線模式專用
            if (5 == UserManager.getUser().loginType) {
                alertMessage = getString(R.string.function_without_permission_in_offline_mode)
            } else {
                val optionNo = "F0005"
                hasPermission = Permission.checkPermission(optionNo)
            }

            if (hasPermission) {
                ShareUtils.shareLink(context, url)
            } else {
                uiViewModel.setLoginAlertMessage(alertMessage)
            }
        } else {
            context.shortSnackbar(binding.contentLayout, getString(R.string.no_link_to_share))
        }
    }

    /**
     * fromUser is ignored, so the position text follows every value change, whether from a drag or
     * from positionObserver. While the user scrubs, the text shows the thumb's position before any
     * seek happens.
     */
    private fun onSliderValueChanged(slider: Slider, value: Float, fromUser: Boolean) {
        PlayerActivity.bindDurationToTextView(binding.textViewCurrentPosition, value.toLong())
    }

    /**
     * Logs the click before skipping. The new track's duration and position reach the screen
     * through the metadata and position observers.
     */
    private fun onNextClick(it: Any?) {
        MusicFirebaseLogger.logClickPlayerNext(requireContext(), "音樂播放器_歌詞")
        mediaViewModel.skipToNext()
    }

    private fun onPreviousClick(it: Any?) {
        MusicFirebaseLogger.logClickPlayerBack(requireContext(), "音樂播放器_歌詞")
        mediaViewModel.skipToPrevious()
    }

    /**
     * setRepeatMode takes no argument, so the next mode is chosen inside the view model. The icon
     * changes only when repeatModeObserver receives the new mode.
     */
    private fun onRepeatModeClick(it: View) {
        MusicFirebaseLogger.logClickPlayMode(requireContext(), "音樂播放器_歌詞")
        mediaViewModel.setRepeatMode()
    }

}
