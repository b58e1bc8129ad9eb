/*
 * Plays a video or audio URI in an ExoPlayer whose lifetime follows the activity's lifecycle. The
 * player is built by initializePlayer and freed by releasePlayer; on API 23 and below this happens
 * in onResume and onPause, and above 23 in onStart and onStop. Between a release and the next
 * build, autoPlay, startWindow and startPosition hold the position, and onSaveInstanceState
 * carries them across recreation. onCreate must set binding and mediaDataSourceFactory and let the
 * subclass fill uri through initPlayUriByBundle before any initializePlayer call. Player events
 * reach the subclass's two UI hooks through PlayerListener.
 */
package tw.net.galtedor.v10.video.presentation

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityVideoBinding
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.zyyoona7.wheel.R as WheelR
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.utils.DialogUtil

/**
 * Handles the initialization, UI initialization and player events for playing videos and audios.
 */
abstract class ExoPlayerActivity : AppCompatActivity() {
    /**
     * Passes state changes to the subclass. On an error it either restarts from the live edge or
     * saves the position and lets the subclass update the UI.
     */
    inner class PlayerListener : Player.EventListener {
        @Deprecated("Deprecated in Java")
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            L.i(TAG, "playbackState = $playbackState")
            performUiActionByPlayerState(playbackState)
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            L.w("error = $error, cause = " + error.cause)
            // Each typed exception getter is read only under its matching type.
            when (error.type) {
                ExoPlaybackException.TYPE_SOURCE -> L.w(
                    "TYPE_SOURCE : " + error.sourceException.message
                )
                ExoPlaybackException.TYPE_RENDERER -> L.w(
                    "TYPE_RENDERER : " + error.rendererException.message
                )
                ExoPlaybackException.TYPE_UNEXPECTED -> L.w(
                    "TYPE_UNEXPECTED : " + error.unexpectedException.message
                )
                ExoPlaybackException.TYPE_REMOTE -> L.w("TYPE_REMOTE : " + error.message)
            }
            // A behind-live-window error resets the state so the player is re-prepared at its
            // default position with autoPlay on. initializePlayer reuses the existing player here
            // because it is still non-null.
            if (isBehindLiveWindow(error)) {
                resetPlaybackState()
                initializePlayer()
            } else {
                savePlaybackState()
                performUiActionByPlayerError(error)
            }
        }
    }

    lateinit var binding: ActivityVideoBinding

    /**
     * Kept lazy so that a single listener instance is created and added to each new player.
     */
    private val playerListenerLazy: Lazy<PlayerListener> = lazy { PlayerListener() }
    private val playerListener: PlayerListener by playerListenerLazy

    /**
     * Built on first access, which is in onCreate when the data source factory is made.
     */
    private val bandwidthMeterLazy: Lazy<DefaultBandwidthMeter> =
        lazy { DefaultBandwidthMeter.Builder(this).build() }

    private val bandwidthMeter: DefaultBandwidthMeter
        get() = bandwidthMeterLazy.value

    /**
     * Assigned in onCreate. createMediaSource fails if it runs earlier.
     */
    lateinit var mediaDataSourceFactory: DataSource.Factory
    var player: SimpleExoPlayer? = null

    /**
     * Playback state saved from the player by savePlaybackState and restored through seekTo and
     * playWhenReady. startWindow set to C.INDEX_UNSET means there is no saved position.
     */
    var autoPlay = false
    var startWindow = 0
    var startPosition: Long = 0
    var uri: Uri? = null

    /**
     * Picks the media source from the inferred content type: HLS for an .m3u8 path and progressive
     * for an unrecognised type. DASH and SmoothStreaming give null, which initializePlayer turns
     * into the finish dialog.
     */
    fun createMediaSource(uri: Uri): MediaSource? {
        var mediaSource: BaseMediaSource? = null

        val type: Int = Util.inferContentType(uri)
        L.d(TAG, "type = $type")
        when (type) {
            C.TYPE_HLS -> {
                // Chunkless preparation lets HLS prepare from the playlist alone, without loading
                // segments first.
                mediaSource = HlsMediaSource.Factory(mediaDataSourceFactory)
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(MediaItem.fromUri(uri))
            }
            C.TYPE_OTHER -> {
                mediaSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(uri))
            }
            else -> {
                L.w("Unsupported content type: $type")
            }
        }

        return mediaSource
    }

    /**
     * Creates the player if needed and prepares it with the current uri.
     */
    fun initializePlayer() {
        L.p()
        // The player is created once. Later calls only seek and re-prepare the existing one.
        if (player == null) {
            L.d(TAG, "init player")
            val newPlayer = SimpleExoPlayer.Builder(this).build()
            this.player = newPlayer

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .build()
            // Passing true lets the player manage audio focus for these media attributes.
            newPlayer.setAudioAttributes(audioAttributes, true)
            newPlayer.addListener(playerListener)
            newPlayer.playWhenReady = autoPlay
            binding.playerView.player = newPlayer
        }

        L.d(TAG, "startAutoPlay = $autoPlay, startWindow = $startWindow, startPosition = $startPosition")
        // For example, after resetPlaybackState startWindow is -1, so no seek happens and the
        // source is set with resetPosition true. After savePlaybackState with window 0 at 5000 ms,
        // the seek above is kept.
        val haveStartPosition = startWindow != C.INDEX_UNSET
        if (haveStartPosition) {
            player?.seekTo(startWindow, startPosition)
        }

        // If uri is null, which happens when the bundle had no URL, nothing is prepared.
        if (uri != null) {
            val mediaSource = createMediaSource(uri!!)
            if (mediaSource != null) {
                player?.setMediaSource(mediaSource, !haveStartPosition)
                player?.prepare()
            } else {
                L.d(TAG, "media source is null")
                val msg = getString(R.string.play_video_error_msg)
                showFinishDialog(msg)
            }
        }
    }

    /**
     * Resets the playback state so that playback starts from the beginning.
     */
    fun resetPlaybackState() {
        L.p()
        // Autoplay is turned on so that playback starts as soon as the player is ready again.
        autoPlay = true
        startWindow = C.INDEX_UNSET
        startPosition = C.TIME_UNSET
    }

    /**
     * Walks the source exception's cause chain, because the BehindLiveWindowException may be
     * wrapped.
     */
    fun isBehindLiveWindow(e: ExoPlaybackException): Boolean {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false
        }
        var cause: Throwable? = e.sourceException
        while (cause != null) {
            if (cause is BehindLiveWindowException) {
                L.w("BehindLiveWindowException occur !!")
                return true
            }
            cause = cause.cause
        }
        return false
    }

    /**
     * Release all resources needed by the player.
     */
    fun releasePlayer() {
        L.p()
        // Saving before release lets the next initializePlayer resume at the same window and
        // position.
        if (player != null) {
            savePlaybackState()
            player?.release()
            player = null
        }
    }

    abstract fun initPlayUriByBundle(bundle: Bundle)

    abstract fun performUiActionByPlayerError(error: ExoPlaybackException)
    abstract fun performUiActionByPlayerState(playbackState: Int)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        L.i(TAG, "onCreate")

        binding = ActivityVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The app name string is appended to the user agent with a fixed suffix, and the result is
        // sent by every data source this factory makes.
        val userAgent =
            Util.getUserAgent(applicationContext, getString(WheelR.string.app_name)) +
                    "/mymusicmv"
        mediaDataSourceFactory =
            DefaultDataSourceFactory(applicationContext, userAgent, bandwidthMeter)

        binding.playerView.requestFocus()

        // Restores the state written by onSaveInstanceState under the same keys. A fresh start
        // resets to the beginning.
        if (savedInstanceState != null) {
            L.d(TAG, "savedInstanceState not null")
            autoPlay = savedInstanceState.getBoolean(AUTO_PLAY)
            startWindow = savedInstanceState.getInt(WINDOW)
            startPosition = savedInstanceState.getLong(POSITION)
        } else {
            resetPlaybackState()
        }

        // The subclass sets uri here. Playback begins later, when onStart or onResume calls
        // initializePlayer.
        intent?.extras?.also {
            initPlayUriByBundle(it)
        }
    }

    public override fun onDestroy() {
        L.i(TAG, "onDestroy")
        // Clears any views added over the player before the activity is torn down.
        binding.playerView.overlayFrameLayout?.removeAllViews()
        super.onDestroy()
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        L.i(TAG, "onNewIntent")
        // Frees the current player and clears the position so the next onStart or onResume builds
        // a fresh player from the start.
        releasePlayer()
        resetPlaybackState()
        setIntent(intent)
    }

    public override fun onPause() {
        L.i(TAG, "onPause")
        // On API 23 and below the player is released in onPause and rebuilt in onResume. Above 23
        // that happens in onStop and onStart, so playback keeps going while the activity is
        // visible but paused, as in multi-window.
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
        // Above API 23 this builds a player only when onStart left none.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer()
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        L.i(TAG, "onSaveInstanceState")
        // Refreshes from the live player if there is one. Otherwise the values saved at release
        // are written.
        savePlaybackState()
        outState.putBoolean(AUTO_PLAY, autoPlay)
        outState.putInt(WINDOW, startWindow)
        outState.putLong(POSITION, startPosition)
    }

    public override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
        if (Util.SDK_INT > 23) {
            initializePlayer()
        }
    }

    public override fun onStop() {
        L.i(TAG, "onStop")
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
        super.onStop()
    }

    fun savePlaybackState() {
        L.p()
        player?.let {
            autoPlay = it.playWhenReady
            startWindow = it.currentWindowIndex
            // Clamps a negative content position to zero.
            startPosition = 0L.coerceAtLeast(it.contentPosition)

            L.d(TAG, "startAutoPlay = $autoPlay, startWindow = $startWindow, startPosition = $startPosition")
        }
    }

    /**
     * Shows an alert whose button dismisses it and finishes the activity. It uses a generic error
     * message unless one is given.
     */
    fun showFinishDialog(message: String = getString(R.string.unknown_error_close_alert_msg)) {
        L.i(TAG, "msg = $message")
        DialogUtil.showAlertDialog(this, message, true,
            { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                finish()
            }
        )
    }

    /**
     * Bundle keys shared by onCreate and onSaveInstanceState.
     */
    companion object {
        private val TAG = ExoPlayerActivity::class.java.simpleName
        private const val AUTO_PLAY = "AUTO_PLAY"
        private const val WINDOW = "WINDOW"
        private const val POSITION = "POSITION"
    }
}
