/*
 * Drives the music player screen: it mirrors the shared media view model's metadata, position,
 * play state and repeat/shuffle state into the bound views, and forwards the user's button and
 * slider input back to that model. The layout binding exists only between onCreateView and
 * onDestroyView. Observers are registered in onActivityCreated and click handlers in
 * onViewCreated, so all of them assume the binding is present. The Cast state listener is added in
 * onResume and removed in onPause. When the state is NOT_CONNECTED and the route button is
 * visible, an introductory overlay is shown over that button.
 */
package tw.net.galtedor.player.presentation.music.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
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
import com.garlavio.ezpeerplus.v4.databinding.FragmentMusicPlayerBinding
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.IntroductoryOverlay
import com.google.android.material.slider.Slider
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import tw.net.galtedor.cast.presentation.MemberMediaRouteDialogFactory
import tw.net.galtedor.common.MusicViewModel
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.showCollectSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.firebase.analytics.MusicFirebaseLogger
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.media.extensions.toSongItem
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.navi.NavigationViewModel
import tw.net.galtedor.navi.Page
import tw.net.galtedor.player.presentation.PlayerActivity
import tw.net.galtedor.player.presentation.common.viewmodel.UiViewModel
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.ShareUtils
import java.util.concurrent.TimeUnit

class PlayerFragment : Fragment(), CastStateListener {
    /**
     * Set in onCreateView and cleared in onDestroyView; every handler dereferences it with !!, so
     * it must only run while the view exists.
     */
    private var binding: FragmentMusicPlayerBinding? = null
    /**
     * getSharedViewModel gives the same instance as other screens of the host activity, so
     * playback state is shared rather than owned here; NONE locking assumes main-thread access
     * only.
     */
    private val mediaViewModel: MediaViewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<MediaViewModel>() }
    private val musicViewModel: MusicViewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<MusicViewModel>() }
    private val uiViewModel: UiViewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<UiViewModel>() }

    private var introOverlay: IntroductoryOverlay? = null

    companion object {
        private val TAG = PlayerFragment::class.java.simpleName
        fun newInstance(): PlayerFragment {
            return PlayerFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMusicPlayerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()
        // Observers are tied to viewLifecycleOwner, so they stop and detach with the view rather
        // than the fragment, which keeps them from writing to a cleared binding.
        mediaViewModel.queueTitle.observe(viewLifecycleOwner) { title ->
            binding!!.let {
                it.textViewQueueTitle.text = title
            }
        }
        mediaViewModel.metadata.observe(viewLifecycleOwner, metadataObserver)
        mediaViewModel.mediaPosition.observe(viewLifecycleOwner, positionObserver)
        mediaViewModel.isPlaying.observe(viewLifecycleOwner, playingObserver)
        mediaViewModel.repeatMode.observe(viewLifecycleOwner, repeatModeObserver)
        mediaViewModel.shuffleMode.observe(viewLifecycleOwner, shuffleModeObserver)
        // Each collect message shows a snackbar whose action opens the music-list chooser for the
        // song stored in musicViewModel; if no song is stored, the action does nothing.
        musicViewModel.getCollectMessage().observe(viewLifecycleOwner) {
            binding!!.run {
                showCollectSnackbar(playerLayout, it) {
                    FATracker.logEvent(context, "點擊_播放器_加入_其他歌單")
                    val collectSong = musicViewModel.collectSong
                    val defaultMusicListName = musicViewModel.defaultMusicListName
                    collectSong?.let { songItem ->
                        val collectSongs: ArrayList<SongItem> = arrayListOf(songItem)
                        ChooseMusicListActivity.start(requireActivity(), collectSongs, true, defaultMusicListName, false)
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        L.i("requestCode = $requestCode, resultCode = $resultCode")
        // Only a result whose request code equals this fragment's hashCode is handled; it reopens
        // the media route dialog, and any other result is just logged.
        if (requestCode == this@PlayerFragment.hashCode()) {
            binding!!.mediaRouteButton.showDialog()
        }
    }

    override fun onCastStateChanged(newState: Int) {
        L.i("newState = ${CastState.toString(newState)}")
        // Only NOT_CONNECTED triggers the overlay; other states are logged and otherwise ignored.
        if (newState == CastState.NOT_CONNECTED) {
            // 顯示「可傳送本機上的內容到Cast裝置」overlay
            showCastOverlay()
        }
    }

    @SuppressLint("CheckResult")
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        binding!!.let {
            // 加入收藏
            it.buttonAdd.setOnClickListener(addClickListener)
            // 播放進度
            it.slider.apply {
                addOnChangeListener { slider, value, fromUser -> onSliderValueChanged(slider, value, fromUser) }
                addOnSliderTouchListener(sliderTouchListener)
            }
            it.buttonPlayPause.setOnClickListener(playPauseClickListener)
            // Next and previous clicks go through RxView so the handlers receive the click event
            // object, which they ignore.
            RxView.clicks(it.buttonNext).throttleFirst(0, TimeUnit.SECONDS).subscribe(::onNextClicked)
            RxView.clicks(it.buttonPrevious).throttleFirst(0, TimeUnit.SECONDS).subscribe(::onPreviousClicked)
            it.buttonRepeatMode.setOnClickListener(::onRepeatModeClicked)
            it.buttonShare.setOnClickListener(shareClickListener)
            it.buttonMore.setOnClickListener(::onMoreClicked)
            val loginType = UserManager.getUser().loginType
            // The Cast route button is wired only when the login type is neither -1 nor 5;
            // otherwise it keeps its layout defaults with no Cast setup or click handler.
            if (loginType != -1 && loginType != 5) {
                try {
                    CastButtonFactory.setUpMediaRouteButton(requireContext(), it.mediaRouteButton)
                    it.mediaRouteButton.setDialogFactory(MemberMediaRouteDialogFactory(false))
                    it.mediaRouteButton.setOnClickListener(::onChromecastClicked)
                } catch (e: Exception) {
                    L.e(e)
                }
            }
        }
        val imageUrlFlow = mediaViewModel.albumArtUrl
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection below STARTED and restarts it on each return to
            // STARTED, so the cover image reloads from the latest URL after the screen comes back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                imageUrlFlow.collect { imageUrl ->
                    binding!!.let {
                        it.imageViewMediaCover.load(imageUrl, R.drawable.playmode_noimg, 850, 850)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        L.p()
        // Removing the listener here pairs with the add in onResume, so Cast callbacks only arrive
        // while the fragment is resumed.
        CastContext.getSharedInstance()?.apply {
            removeCastStateListener(this@PlayerFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        L.p()
        MusicFirebaseLogger.logView(requireContext(), "播放器_音樂_播放", TAG)
        CastContext.getSharedInstance()?.apply {
            addCastStateListener(this@PlayerFragment)
            // Calling the handler with the current state right after registering makes the overlay
            // check run now, without waiting for the next state change.
            onCastStateChanged(castState)
        }
    }

    // 顯示Introductory Overlays介紹如何在MediaRouteButton投放裝置(chromecast)
    private fun showCastOverlay() {
        L.p()
        // Any overlay that is still showing is removed first, so repeated NOT_CONNECTED callbacks
        // do not stack overlays.
        introOverlay?.remove()
        // 檢查MediaRouteButton是否有顯示
        binding!!.mediaRouteButton.run {
            L.d("media route button is visible ? ${visibility == View.VISIBLE}")
            if (visibility == View.VISIBLE) {
                // Showing is posted to the current thread's looper, so it runs after the present
                // callback has returned rather than inside it.
                Handler().post { showCastIntroOverlay(this) }
            }
        }
    }

    // Introductory Overlays介紹如何在MediaRouteButton投放裝置(chromecast)
    private fun showCastIntroOverlay(button: EzMediaRouteButton) {
        // With no attached activity the builder is skipped and introOverlay becomes null, so
        // show() below does nothing.
        introOverlay = this@PlayerFragment.activity?.let {
            IntroductoryOverlay.Builder(it, button)
                .setTitleText(R.string.cast_intro_overlay_text)
                .setOverlayColor(R.color.exo_black_opacity_70)
                .setSingleTime()
                .setOnOverlayDismissedListener { onCastOverlayDismissed() }
                .build()
        }
        introOverlay?.show()
    }

    private fun onCastOverlayDismissed() {
        introOverlay = null
    }

    private val addClickListener = View.OnClickListener(::onAddClicked)

    /**
     * The click is logged before the permission check, so denied attempts are still counted;
     * collection needs permission F1001 and metadata that converts to a SongItem.
     */
    private fun onAddClicked(view: View) {
        MusicFirebaseLogger.logClickAddToPlayList(requireContext(), "音樂播放器")
        activity?.let { activity ->
            if (Permission.checkPermission(activity, "F1001")) {
                FATracker.logEvent(activity, "收藏_歌曲")
                mediaViewModel.metadata.value?.toSongItem()?.let { songItem ->
                    musicViewModel.collect(songItem, mediaViewModel.queueTitle.value, true)
                }
            }
        }
    }

    private val sliderTouchListener = object : Slider.OnSliderTouchListener {
        override fun onStartTrackingTouch(slider: Slider) {
            // Position updates are paused while the thumb is dragged, so incoming positions do not
            // pull it away from the user's finger.
            mediaViewModel.pausePlaybackPositionCheck()
        }

        override fun onStopTrackingTouch(slider: Slider) {
            // Seek runs before position checks resume, so the first position reported afterwards
            // reflects the new point rather than the old one.
            mediaViewModel.seekTo(slider.value.toLong())
            mediaViewModel.resumePlaybackPositionCheck()
        }
    }

    private val playPauseClickListener = View.OnClickListener(::onPlayPauseClicked)

    private fun onPlayPauseClicked(view: View) {
        // With no play state yet (null value), the click is ignored; otherwise it toggles between
        // pause and play.
        mediaViewModel.isPlaying.value?.let {
            if (it) mediaViewModel.pause() else mediaViewModel.play()
        }
    }

    private val shareClickListener = View.OnClickListener(::onShareClicked)

    private fun onShareClicked(view: View) {
        activity?.let { activity ->
            MusicFirebaseLogger.logSharePlayerSong(activity, "音樂播放器")
            // A missing metadata object or media id both collapse to an empty id, which takes the
            // no-link snackbar branch below.
            val mediaItemId = mediaViewModel.metadata.value?.let { mediaMetadata ->
                mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
            } ?: ""
            val musicUrl = String.format(ApiURL.SHARE_SONG_ITEM_URL, mediaItemId)
            if (mediaItemId.isNotEmpty()) {
                // Sharing stays disallowed by default: login type 5 keeps it false and swaps in
                // the offline-mode warning, and any other type needs permission F0005.
                var allowToShare = false
                var warningText = activity.getString(R.string.un_available_function_login_alert)
                if(UserManager.getUser().loginType == 5) {
                    warningText = activity.getString(R.string.function_without_permission_in_offline_mode)
                } else {
                    allowToShare = Permission.checkPermission("F0005")
                }
                if (allowToShare) {
                    ShareUtils.shareLink(activity, musicUrl)
                } else {
                    uiViewModel.setLoginAlertMessage(warningText)
                }
            } else {
                shortSnackbar(binding!!.playerLayout, activity.getString(R.string.no_link_to_share))
            }
        }
    }

    private fun onSliderValueChanged(slider: Slider, value: Float, fromUser: Boolean) {
        // Fires for every value change, including values set by positionObserver and
        // metadataObserver, so the current-time text follows both playback and dragging; fromUser
        // is not used.
        PlayerActivity.bindDurationToTextView(binding!!.textViewCurrentPosition, value.toLong())
    }

    private fun onNextClicked(o: Any) {
        MusicFirebaseLogger.logClickPlayerNext(requireContext(), "音樂播放器")
        mediaViewModel.skipToNext()
    }

    private fun onPreviousClicked(o: Any) {
        MusicFirebaseLogger.logClickPlayerBack(requireContext(), "音樂播放器")
        mediaViewModel.skipToPrevious()
    }

    private fun onRepeatModeClicked(view: View) {
        MusicFirebaseLogger.logClickPlayMode(requireContext(), "音樂播放器")
        mediaViewModel.setRepeatMode()
    }

    private fun onMoreClicked(view: View) {
        MusicFirebaseLogger.logClickPlayerMore(requireContext())
        MusicMenuDialogFragment.show(this, parentFragmentManager)
    }

    private fun onChromecastClicked(view: View) {
        L.p()
        MusicFirebaseLogger.logClickPlayerChromecast(requireContext())
    }

    private val metadataObserver = Observer<MediaMetadataCompat> { metadata ->
        with(metadata) {
            L.i(
                "mediaId = ${getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""} , " +
                    "displayTitle = ${getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)} , " +
                    "displaySubtitle = ${getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)}"
            )
        }
        // All views are refreshed on each metadata emission; the artist click listener is replaced
        // each time, so it always reads the newest metadata.
        binding!!.run {
            // 無損hint
            textViewLossLessHint.visibility = when (metadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_quality").toInt()) {
                16 -> View.VISIBLE
                else -> View.INVISIBLE
            }
            // 歌曲名稱
            textViewMediaTitle.text = metadata?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
            // requestFocus for translation of marquee in textView
            textViewMediaTitle.isSelected = true
            // 歌手名稱
            textViewMediaSubtitle.text = metadata?.run { getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE) }
            textViewMediaSubtitle.setOnClickListener {
                val artistId = metadata?.getString("tw.net.galtedor.media.extensions.metadata.artist_id") ?: ""
                val numerousArtistsIds: Array<String> = requireContext().resources.getStringArray(R.array.numerousArtistsId)
                // Empty artist ids and ids listed in the numerousArtistsId array do nothing; other
                // ids open the singer page, unless the login type is 5, which shows the
                // offline-mode warning instead.
                if (!artistId.isNullOrEmpty() && !numerousArtistsIds.contains(artistId)) {
                    val artistName = metadata?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
                    MusicFirebaseLogger.logClickArtist(requireContext(), artistId, artistName ?: "", "音樂播放器")
                    if(UserManager.getUser().loginType == 5) {
                        val warningText = getString(R.string.function_without_permission_in_offline_mode)
                        uiViewModel.setLoginAlertMessage(warningText)
                    } else {
                        NavigationViewModel.setPage(requireActivity(), Page("PAGE_SINGER", artistId))
                    }
                }
            }
            // 時間長度
            metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)?.takeIf { it > 0 }?.let {
                // The value is reset before valueTo changes so it stays inside the range: with the
                // thumb at 200000 and a new duration of 180000, lowering valueTo first would leave
                // the value above the maximum.
                slider.value = 0f
                slider.valueTo = it.toFloat()
            }
            // A missing duration reads as 0, so the slider keeps its old range but the duration
            // text is still rebound with 0.
            PlayerActivity.bindDurationToTextView(textViewDuration, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
        }
    }

    private val positionObserver = Observer<Long> { position ->
        if (position.toFloat() > binding!!.slider.valueTo) return@Observer
        binding!!.slider.value = position.toFloat()
        PlayerActivity.bindDurationToTextView(binding!!.textViewCurrentPosition, position)
    }

    private val playingObserver = Observer<Boolean> { isPlaying ->
        if (isPlaying) {
            binding!!.buttonPlayPause.setImageResource(R.drawable.ic_player_pause)
        } else {
            binding!!.buttonPlayPause.setImageResource(R.drawable.ic_player_play)
        }
    }

    private val repeatModeObserver = Observer<Int> { repeatMode ->
        if (repeatMode == PlaybackStateCompat.REPEAT_MODE_NONE) {
            binding!!.buttonRepeatMode.setImageResource(R.drawable.ic_repeat_mode_none)
        } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
            binding!!.buttonRepeatMode.setImageResource(R.drawable.ic_repeat_mode_one)
        } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ALL) {
            binding!!.buttonRepeatMode.setImageResource(R.drawable.ic_repeat_mode_all)
        }
    }

    private val shuffleModeObserver = Observer<Int> { shuffleMode ->
        if (shuffleMode == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
            binding!!.buttonRepeatMode.setImageResource(R.drawable.ic_shuffle_mode_all)
        }
    }
}
