/*
 * Radio player screen that shows the current track, its position and play state from shared view
 * models, and passes user actions such as play, pause, seek, skip, collect, share and artist
 * navigation back to those view models while logging analytics events. The view binding exists
 * only between onCreateView and onDestroyView, and the LiveData observers and the album art
 * collection are tied to the view lifecycle so they stop before the binding is cleared. The seek
 * slider is driven from three places: metadata sets its range, the position observer moves the
 * thumb, and the touch listener pauses position updates during a drag and seeks on release. While
 * resumed, the fragment listens to the shared CastContext and, when no cast device is connected,
 * places an introductory overlay over the media route button.
 */
package tw.net.galtedor.player.presentation.radio.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.mediarouter.app.EzMediaRouteButton
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentRadioPlayerBinding
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.IntroductoryOverlay
import com.google.android.material.slider.Slider
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import tw.net.galtedor.cast.presentation.MemberMediaRouteDialogFactory
import tw.net.galtedor.common.MusicViewModel
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.showCollectSnackbar
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.firebase.analytics.RadioFirebaseLogger
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.media.extensions.toSongItem
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.navi.NavigationViewModel
import tw.net.galtedor.navi.Page
import tw.net.galtedor.player.presentation.PlayerActivity
import tw.net.galtedor.player.presentation.common.viewmodel.UiViewModel
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity
import tw.net.galtedor.v10.utils.ShareUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implements CastStateListener so it can register itself with the shared CastContext in onResume
 * and unregister in onPause.
 */
class PlayerFragment : Fragment(), CastStateListener {

    private var _binding: FragmentRadioPlayerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so every use must happen while
     * the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Koin sharedViewModel scopes these to the host activity, so other fragments of the same
     * activity see the same instances and state.
     */
    private val mediaViewModel: MediaViewModel by sharedViewModel()
    private val musicViewModel: MusicViewModel by sharedViewModel()
    private val uiViewModel: UiViewModel by sharedViewModel()

    /**
     * Holds the overlay currently built, so a new request can remove it first; the dismiss
     * listener resets it to null.
     */
    private var introOverlay: IntroductoryOverlay? = null

    companion object {

        private val TAG = PlayerFragment::class.java.simpleName

        fun newInstance(): PlayerFragment {
            return PlayerFragment()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observing with viewLifecycleOwner stops delivery at onDestroyView, before the binding is
        // nulled.
        mediaViewModel.queueTitle.observe(viewLifecycleOwner) {
            binding.textViewQueueTitle.text = it
        }
        mediaViewModel.metadata.observe(viewLifecycleOwner, metadataObserver)
        mediaViewModel.mediaPosition.observe(viewLifecycleOwner, positionObserver)
        mediaViewModel.isPlaying.observe(viewLifecycleOwner, isPlayingObserver)

        // Each message shows a snackbar whose action opens ChooseMusicListActivity with the last
        // collected song and default list name; if no song was collected, the action does nothing.
        musicViewModel.getCollectMessage().observe(viewLifecycleOwner) {
            showCollectSnackbar(binding.playerLayout, it) {
                FATracker.logEvent(context, "點擊_播放器_加入_其他歌單")

                val collectSong = musicViewModel.collectSong
                val defaultMusicListName = musicViewModel.defaultMusicListName

                collectSong?.apply {
                    val songs = arrayListOf(collectSong)
                    ChooseMusicListActivity.start(requireActivity(), songs, true, defaultMusicListName, false)
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        L.i("requestCode = $requestCode, resultCode = $resultCode")
        // Only a result whose request code equals this fragment's hash code reopens the media
        // route dialog; other results are ignored.
        if (requestCode == this.hashCode()) {
            binding.mediaRouteButton.showDialog()
        }
    }

    override fun onCastStateChanged(newState: Int) {
        // Also called directly from onResume with the current state, so the overlay check runs on
        // every resume, not only on changes.
        L.i("newState = ${CastState.toString(newState)}")
        if (newState == CastState.NOT_CONNECTED) {
            showCastIntroOverlay()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this._binding = FragmentRadioPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this._binding = null
    }

    override fun onPause() {
        super.onPause()
        L.p()
        // The ?. call skips removal when getSharedInstance returns null.
        CastContext.getSharedInstance()?.removeCastStateListener(this)
    }

    override fun onResume() {
        super.onResume()
        L.p()
        RadioFirebaseLogger.logView(requireContext(), "播放器_電台_播放", TAG)
        CastContext.getSharedInstance()?.apply {
            addCastStateListener(this@PlayerFragment)
            // Feeding the current state right after registering handles the state already in
            // place, since the listener only fires on later changes.
            onCastStateChanged(castState)
        }
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonAdd.setOnClickListener(addClickListener)
        // Fires for programmatic changes from positionObserver and for user drags, so the elapsed
        // time text follows the thumb in both cases.
        binding.slider.addOnChangeListener(Slider.OnChangeListener { _, value, _ ->
            PlayerActivity.bindDurationToTextView(binding.textViewCurrentPosition, value.toLong())
        })
        binding.slider.addOnSliderTouchListener(sliderTouchListener)
        binding.buttonPlayPause.setOnClickListener(playPauseClickListener)
        RxView.clicks(binding.buttonNext).throttleFirst(0, TimeUnit.SECONDS).subscribe { onNextClick(it) }
        RxView.clicks(binding.buttonPrevious).throttleFirst(0, TimeUnit.SECONDS).subscribe { onPreviousClick(it) }
        binding.buttonRepeatMode.setOnClickListener {
            Snackbar.make(
                requireView(),
                getString(R.string.repeat_mode_is_unavailable_in_radio),
                Snackbar.LENGTH_SHORT
            )
                .show()
        }
        binding.buttonShare.setOnClickListener(shareClickListener)
        binding.buttonMore.setOnClickListener {
            RadioFirebaseLogger.logClickPlayerMore(requireContext())

            RadioMenuDialogFragment.show(this, parentFragmentManager)
        }

        //initial animation view
        RadioHelper.radio?.apply {
            // Types other than "song", "singer" and "album", or no radio at all, leave the
            // animation as the layout defines it.
            when (type) {
                "song" -> binding.animationView.setAnimation(R.raw.radio_song)
                "singer" -> binding.animationView.setAnimation(R.raw.radio_artist)
                "album" -> binding.animationView.setAnimation(R.raw.radio_album)
            }
        }

        // set up mediarouter button
        val loginType = UserManager.getUser().loginType
        // Login types -1 and 5 skip the cast button setup; any exception during setup is logged
        // and swallowed so the rest of the view still initialises.
        if (loginType != -1 && loginType != 5) {
            try {
                CastButtonFactory.setUpMediaRouteButton(requireContext(), binding.mediaRouteButton)
                binding.mediaRouteButton.apply {

                    setDialogFactory(MemberMediaRouteDialogFactory(false))
                    setOnClickListener {
                        L.p()
                        RadioFirebaseLogger.logClickPlayerChromecast(requireContext())
                    }
                }
            } catch (e: Exception) {
                L.e(e)
            }
        }

        val albumArtUrlFlow = mediaViewModel.albumArtUrl
        val owner = viewLifecycleOwner
        // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts it
        // on the next start, so the cover is not loaded while the view is stopped.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                albumArtUrlFlow.collect { albumArtUrl ->
                    binding.imageViewMediaCover.load(
                        albumArtUrl, R.drawable.playmode_noimg, 850, 850
                    )
                }
            }
        }
    }

    // MediaMetadata Observer
    private val metadataObserver: Observer<MediaMetadataCompat> = Observer<MediaMetadataCompat> {
        // Falls back to an empty string when the id is missing; here it is only logged.
        val mediaId = it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
        val displayTitle = it.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
        val displaySubtitle = it.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
        L.i("mediaId = $mediaId , displayTitle = $displayTitle , displaySubtitle = $displaySubtitle")

        // getLong returns 0 for a missing key, so metadata without this entry hides the hint;
        // INVISIBLE keeps its layout space so the title does not shift.
        val itemQuality: Int = it.getLong("tw.net.galtedor.media.extensions.metadata.audio_quality").toInt()
        if (itemQuality == 16) {
            binding.textViewLossLessHint.visibility = View.VISIBLE
        } else {
            binding.textViewLossLessHint.visibility = View.INVISIBLE
        }

        binding.textViewMediaTitle.text = displayTitle
        // A TextView must be selected for a marquee ellipsize to scroll.
        binding.textViewMediaTitle.isSelected = true
        binding.textViewMediaSubtitle.text = displaySubtitle
        // The listener is replaced on every metadata emission and captures that emission, so a
        // click reads the artist of the track now shown; an empty artist id makes the click do
        // nothing.
        binding.textViewMediaSubtitle.setOnClickListener { _ ->
            val artistId = it.getString("tw.net.galtedor.media.extensions.metadata.artist_id") ?: ""
            val artistName = it.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) ?: ""
            if (artistId.isNotEmpty()) activity?.apply {
                RadioFirebaseLogger.logClickArtist(this, artistId, artistName, "電台播放器")

                // permission check
                if (5 == UserManager.getUser().loginType) {
                    uiViewModel.setLoginAlertMessage(getString(R.string.function_without_permission_in_offline_mode))
                } else {
                    NavigationViewModel.setPage(this, Page("PAGE_SINGER", artistId))
                }
            }
        }

        val duration = it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        // A missing or zero duration leaves the slider range untouched. Resetting the value to 0
        // first keeps it inside the new range; for example, a thumb at 200000 with a new duration
        // of 150000 would otherwise be out of range.
        if (duration > 0) {
            binding.slider.value = 0f
            binding.slider.valueTo = duration.toFloat()
        }
        // The duration text is bound even when the duration is 0.
        PlayerActivity.bindDurationToTextView(binding.textViewDuration, it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
    }

    // current playback position Observer
    private val positionObserver: Observer<Long> = Observer {
        val pos = it.toFloat()

        // Positions past the slider's upper bound are dropped because the Slider rejects
        // out-of-range values; with valueTo 180000, a position of 180500 is skipped and both thumb
        // and text keep their last values.
        if (pos > binding.slider.valueTo) return@Observer

        binding.slider.value = pos
        PlayerActivity.bindDurationToTextView(binding.textViewCurrentPosition, it)
    }

    // media is playing Observer
    private val isPlayingObserver: Observer<Boolean> = Observer {
        if (it) {
            binding.buttonPlayPause.setImageResource(R.drawable.ic_player_pause)
        } else {
            binding.buttonPlayPause.setImageResource(R.drawable.ic_player_play)
        }
    }

    private val addClickListener = View.OnClickListener {
        RadioFirebaseLogger.logClickAddToPlayList(requireContext(), "電台播放器")
        val activity = activity
        // Logs the click first, then stops if the fragment is detached or the permission check for
        // "F1001" fails.
        if (activity == null || !Permission.checkPermission(activity, "F1001")) return@OnClickListener

        FATracker.logEvent(activity, "收藏_歌曲")

        mediaViewModel.metadata.value?.apply {
            val songItem = toSongItem()
            if (songItem != null) {
                // The target list name is the queue title followed by a radio suffix; toSongItem
                // returning null skips collecting.
                val musicListName = mediaViewModel.queueTitle.value +
                        this@PlayerFragment.getString(R.string.music_list_name_suffix_for_radio)

                musicViewModel.collect(songItem, musicListName, true)
            }
        }
    }

    private val sliderTouchListener = object : Slider.OnSliderTouchListener {
        override fun onStartTrackingTouch(slider: Slider) {
            // Pausing position checks during a drag keeps positionObserver from pulling the thumb
            // back to the playing position.
            mediaViewModel.pausePlaybackPositionCheck()
        }

        override fun onStopTrackingTouch(slider: Slider) {
            // Seeks before resuming checks, so the next reported position comes after the seek.
            mediaViewModel.seekTo(slider.value.toLong())
            mediaViewModel.resumePlaybackPositionCheck()
        }
    }

    private val playPauseClickListener = View.OnClickListener {
        val isPlaying = mediaViewModel.isPlaying.value
        // If no play state has been reported yet, the click does nothing.
        isPlaying?.apply {
            if (this) {
                mediaViewModel.pause()
            } else {
                mediaViewModel.play()
            }
        }
    }

    private val shareClickListener = View.OnClickListener {
        activity?.apply {
            RadioFirebaseLogger.logSharePlayerSong(this, "電台播放器")

            val mediaItem = mediaViewModel.metadata.value
            // A missing metadata value or media id yields an empty id, which leads to the "no
            // link" snackbar instead of sharing.
            val mediaId = mediaItem?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
            val url = String.format(ApiURL.SHARE_SONG_ITEM_URL, mediaId)
            if (mediaId.isNotEmpty()) {
                var alertMessage = getString(R.string.un_available_function_login_alert)
                // Login type 5 always denies, with its own message; otherwise the "F0005" check
                // decides, and a denial shows the default login alert.
                val permit =
                    if (5 == UserManager.getUser().loginType) {
                        alertMessage = getString(R.string.function_without_permission_in_offline_mode)
                        false
                    } else Permission.checkPermission("F0005")

                if (permit) {
                    ShareUtils.shareLink(this, url)
                } else {
                    uiViewModel.setLoginAlertMessage(alertMessage)
                }
            } else {
                shortSnackbar(binding.playerLayout, getString(R.string.no_link_to_share))
            }
        }
    }

    private fun onNextClick(any: Any) {
        // The analytics event is logged only when a radio is set; the skip happens either way.
        RadioHelper.radio?.apply {
            RadioFirebaseLogger.logClickPlayerNext(requireContext(), type, id, name, "電台播放器")
        }
        mediaViewModel.skipToNext()
    }

    /**
     * Same as onNextClick but logs the back event and skips to the previous item.
     */
    private fun onPreviousClick(any: Any) {
        RadioHelper.radio?.apply {
            RadioFirebaseLogger.logClickPlayerBack(requireContext(), type, id, name, "電台播放器")
        }
        mediaViewModel.skipToPrevious()
    }

    private fun showCastIntroOverlay() {
        L.p()
        // Removes any earlier overlay so at most one is held at a time.
        introOverlay?.remove()

        val button: EzMediaRouteButton = binding.mediaRouteButton
        L.d("media route button is visible ? ${button.visibility == View.VISIBLE}")
        // The overlay is only built over a visible button; a hidden button means nothing is shown.
        if (button.visibility == View.VISIBLE) {
            // Posting defers building to a later message on the main thread, after the current
            // callback finishes.
            Handler().post {
                // A detached fragment gives a null activity, so introOverlay becomes null and show
                // is skipped; setSingleTime lets the Cast framework show it once only.
                introOverlay = activity?.let {
                    IntroductoryOverlay.Builder(it, button)
                        .setTitleText(R.string.cast_intro_overlay_text)
                        .setOverlayColor(R.color.exo_black_opacity_70)
                        .setSingleTime()
                        .setOnOverlayDismissedListener { introOverlay = null }
                        .build()
                }

                introOverlay?.show()
            }
        }
    }
}
