/*
 * Plays one video URL full screen with ExoPlayer. The screen is started by one of two forward
 * helpers, whose intent extras say whether it came from a web view and what back should do.
 * onCreate reads those extras, builds the data source factory and restores or resets the start
 * window, position and auto-play flag. The lifecycle callbacks create and release the player
 * (start/stop above API 23, resume/pause otherwise), saving the position on each release. The
 * inner listener drives the progress view and reloads after a behind-live-window error, and back
 * either finishes or runs the view model's launch process, whose results are observed here.
 */
package tw.net.galtedor.launch.presentation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityActVideoBinding
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.math.max
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.LoginHelp

class ActVideoActivity : LaunchBaseActivity() {

    companion object {

        private val TAG = ActVideoActivity::class.java.simpleName

        @JvmStatic
        fun forward(activity: AppCompatActivity, url: String) {
            with (Intent(activity, ActVideoActivity::class.java)) {
                putExtra("BUNDLE_FROM_WEB_VIEW", true)
                putExtra("BUNDLE_URL", url)

                activity.startActivity(this)
            }
        }

        @JvmStatic
        fun forward(activity: AppCompatActivity, closeAction: String,
                    closeAlert: String, url: String) {
            with (Intent(activity, ActVideoActivity::class.java)) {
                putExtra("BUNDLE_FROM_WEB_VIEW", false)
                putExtra("BUNDLE_CLOSE_ACTION", closeAction)
                putExtra("BUNDLE_CLOSE_ALERT", closeAlert)
                putExtra("BUNDLE_URL", url)

                activity.startActivity(this)
            }
        }
    }

    private lateinit var binding: ActivityActVideoBinding
    private lateinit var uri: Uri

    private lateinit var closeAction: String
    private lateinit var closeAlert: String

    private lateinit var mediaDataSourceFactory: DataSource.Factory
    /**
     * Built on first use, which happens in onCreate when the data source factory is created, so
     * the activity context is already valid.
     */
    private val bandwidthMeter: DefaultBandwidthMeter by lazy {
        DefaultBandwidthMeter.Builder(this).build()
    }
    private val playerListener: PlayerEventListener by lazy {
        PlayerEventListener()
    }

    private var player: SimpleExoPlayer? = null //ExoPlayer
    /**
     * startAutoPlay, startWindow and startPosition carry the resume point from one player instance
     * to the next; startWindow equal to C.INDEX_UNSET means no seek.
     */
    private var startAutoPlay: Boolean = false
    private var startWindow: Int = 0
    private var startPosition: Long = 0
    /**
     * Also stays true when the extra is missing, because onCreate falls back to true.
     */
    private var fromWebView: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")

        super.onCreate(savedInstanceState)

        binding = ActivityActVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Every request made through the factory below sends the app-name user agent with the
        // fixed suffix.
        val userAgent =
                Util.getUserAgent(
                        applicationContext,
                        getString(R.string.app_name)
                ) + "/mymusicmv"

        mediaDataSourceFactory = DefaultDataSourceFactory(
                applicationContext,
                userAgent,
                bandwidthMeter)

        // The return inside this inline let leaves onCreate itself, so on an empty URL uri stays
        // uninitialized and initObserver is never called; initializePlayer then returns early on
        // its uri check.
        intent?.extras.let {
            fromWebView = it?.getBoolean("BUNDLE_FROM_WEB_VIEW") ?: true
            L.i(TAG, "fromWebView = $fromWebView")
            closeAction = it?.getString("BUNDLE_CLOSE_ACTION") ?: "0"
            closeAlert = it?.getString("BUNDLE_CLOSE_ALERT") ?: getString(R.string.unknown_error_close_alert_msg)

            val url = it?.getString("BUNDLE_URL")
            L.d(TAG, "url = $url")

            if (url.isNullOrEmpty()) {
                L.w("url should not be empty")
                showExitAppDialog()
                return
            } else
                uri = Uri.parse(url)
        }

        binding.playerView.requestFocus()

        // A recreated activity resumes where it was, while a fresh start plays from the default
        // position with auto-play on.
        if (savedInstanceState != null) {
            L.d(TAG, "savedInstanceState not null")
            startAutoPlay = savedInstanceState.getBoolean("AUTO_PLAY")
            startWindow = savedInstanceState.getInt("WINDOW")
            startPosition = savedInstanceState.getLong("POSITION")
        } else {
            resetPlaybackState()
        }

        initObserver()
    }

    /**
     * Drops the current player and its resume point, so the next initializePlayer call starts with
     * auto-play and no seek.
     */
    override fun onNewIntent(intent: Intent?) {
        L.i(TAG, "onNewIntent")
        super.onNewIntent(intent)
        releasePlayer()
        resetPlaybackState()
        setIntent(intent)
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
        // Above API 23 the player lives from onStart to onStop, and at 23 or below from onResume
        // to onPause, matching the release calls further down.
        if (Util.SDK_INT > 23)
            initializePlayer()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()

        FirebaseCrashlytics.getInstance()
                .setCustomKey("last screen", ActVideoActivity::class.java.simpleName)

        // The null check also creates a player on newer APIs when none exists at this point.
        if ((Util.SDK_INT <= 23) || (player == null))
            initializePlayer()
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        if (Util.SDK_INT <= 23)
            releasePlayer()
        super.onPause()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        if (Util.SDK_INT > 23)
            releasePlayer()
        super.onStop()
    }

    override fun onBackPressed() {
        L.d(TAG, "onBackPressed fromWebView = $fromWebView")
        if (fromWebView)
            finish()
        else {
            L.d(TAG, "closeAction = $closeAction")

            // A closeAction of "0" shows the alert; any other value shows the progress view and
            // starts the launch process, whose outcome comes back through the observers in
            // initObserver.
            if (closeAction == "0")
                showExitAppDialog(closeAlert)
            else {
                val networkAvailable = NetworkUtil.isNetworkAvailable(applicationContext)
                binding.progress.visibility = View.VISIBLE
                viewModel.doLaunchProcess(networkAvailable, false)
            }
        }
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        // Clears any views added to the player's overlay before the activity is torn down.
        binding.playerView.overlayFrameLayout?.removeAllViews()
        super.onDestroy()
    }

    /**
     * savePlaybackState only changes the fields while a player exists; for example, after onStop
     * on API 24+ the player is null, so the values captured by releasePlayer are the ones written.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        savePlaybackState()
        outState.putBoolean("AUTO_PLAY", startAutoPlay)
        outState.putInt("WINDOW", startWindow)
        outState.putLong("POSITION", startPosition)
    }

    /**
     * The persistable variant writes the same three keys into outState.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        L.i(TAG, "onSaveInstanceState")
        savePlaybackState()
        outState.putBoolean("AUTO_PLAY", startAutoPlay)
        outState.putInt("WINDOW", startWindow)
        outState.putLong("POSITION", startPosition)
    }

    private fun initObserver() {
        // Each observer hides the progress view that onBackPressed showed before acting on the
        // launch result.
        viewModel.alertType.observe(this, { type ->
            L.i(TAG, "alert type = $type")
            binding.progress.visibility = View.GONE

            showMessageByAlertType(type)
        })

        viewModel.forwardPage.observe(this, { forward ->
            L.d(TAG, "forward page = $forward")
            binding.progress.visibility = View.GONE

            when (forward) {
                LaunchForwardPage.WALK_THROUGH -> forwardToWalkThrough()
                // A null forward page also leads to login, and any other page is ignored.
                LaunchForwardPage.LOGIN, null -> doLogin(true)
                else -> {
                }
            }
        })

        viewModel.switchToOfflineMessage.observe(this, { msg ->
            L.d(TAG, "offline msg = $msg")
            binding.progress.visibility = View.GONE

            LoginHelp.getInstance().switchOfflineMode(this, true, msg)
        })
    }

    private fun initializePlayer() {
        L.p()
        // Nothing can be played without a parsed URI, so this returns when onCreate bailed out on
        // an empty URL.
        if (!::uri.isInitialized) return
        if (player == null) {
            L.d(TAG, "init player")
            player = SimpleExoPlayer.Builder(this).build().also {
                val audioAttributes = AudioAttributes.Builder()
                        .setUsage(C.USAGE_MEDIA)
                        .build()

                // Passing true lets the player manage audio focus for media usage.
                it.setAudioAttributes(audioAttributes, true)

                it.addListener(playerListener)
                // playWhenReady is applied only when a new player is built; a reused player keeps
                // its current value.
                it.playWhenReady = startAutoPlay
                binding.playerView.player = it
            }
        }

        L.d(TAG, "startAutoPlay = $startAutoPlay, startWindow = $startWindow, startPosition = $startPosition")

        // The seek comes before setMediaSource, and resetPosition is passed as false when a seek
        // was made, so the saved point survives. For example, window 0 at 12000 ms gives seekTo(0,
        // 12000) then setMediaSource(source, false), while after a reset there is no seek and the
        // source starts at its default position.
        val haveStartPosition = startWindow != C.INDEX_UNSET

        if (haveStartPosition) {
            player?.seekTo(startWindow, startPosition)
        }

        createMediaSource(uri)?.let {
            player?.setMediaSource(it, !haveStartPosition)
            player?.prepare()
        } ?: run {
            L.d(TAG, "media source is null")
            // An unsupported stream type cannot be played, so the user is sent to the exit dialog
            // with the playback error message.
            showExitAppDialog(getString(R.string.play_video_error_msg))
        }
    }

    private fun createMediaSource(uri: Uri): MediaSource? {
        // The type is inferred from the URI, for example a path ending in .m3u8 gives C.TYPE_HLS;
        // only HLS and progressive media are handled, and any other type returns null.
        val type = Util.inferContentType(uri)
        L.d(TAG, "type = $type")

        return when (type) {
            // Chunkless preparation lets HLS prepare from the playlist data without first loading
            // media chunks.
            C.TYPE_HLS ->
                HlsMediaSource.Factory(mediaDataSourceFactory).setAllowChunklessPreparation(true)
                        .createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_OTHER ->
                ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
            else -> {
                L.w("Unsupported content type: $type")
                null
            }
        }
    }

    private fun releasePlayer() {
        L.p()

        // The position is saved before release because the released player can no longer report
        // it.
        player?.let {
            savePlaybackState()
            it.release()
            player = null
        }
    }

    private fun savePlaybackState() {
        L.p()
        player?.let {
            startAutoPlay = it.playWhenReady
            startWindow = it.currentWindowIndex
            // The position is clamped to at least zero before it is stored as the resume point.
            startPosition = max(0L, it.contentPosition)
            L.d(TAG, "startAutoPlay = $startAutoPlay, startWindow = $startWindow, startPosition = $startPosition")
        }
    }

    private fun resetPlaybackState() {
        L.p()
        startAutoPlay = true
        // Together with TIME_UNSET, this makes initializePlayer skip the seek and reset to the
        // source's default position.
        startWindow = C.INDEX_UNSET
        startPosition = C.TIME_UNSET
    }

    /**
     * Walks the whole cause chain of a source error, so a BehindLiveWindowException wrapped in
     * other exceptions is still found.
     */
    private fun isBehindLiveWindow(e: ExoPlaybackException): Boolean {
        if (e.type != ExoPlaybackException.TYPE_SOURCE)
            return false

        var cause: Throwable? = e.sourceException

        while (cause != null) {
            if (cause is BehindLiveWindowException)
                return true

            cause = cause.cause
        }

        return false
    }

    private inner class PlayerEventListener: Player.EventListener {
        @Deprecated("Deprecated in Java")
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            L.i(TAG, "playbackState = $playbackState")
            when (playbackState) {
                // Ending only shows a toast; the player stays and the screen remains open.
                Player.STATE_ENDED -> {
                    Toast.makeText(this@ActVideoActivity, R.string.end_of_play, Toast.LENGTH_SHORT).show()
                }

                Player.STATE_BUFFERING ->
                    binding.progress.visibility = View.VISIBLE

                Player.STATE_READY -> {
                    L.d(TAG, "status = ${if (playWhenReady) "Playing" else "Paused"}")
                    // INVISIBLE hides the spinner but, unlike GONE, keeps its layout space.
                    binding.progress.visibility = View.INVISIBLE
                }

                Player.STATE_IDLE -> {
                    //do nothing
                }

                else -> {
                    //do nothing
                }
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            L.w("error = $error, cause = ${error.cause}")

            when (error.type) {
                ExoPlaybackException.TYPE_SOURCE ->
                    L.w("TYPE_SOURCE : ${error.sourceException.message}")

                ExoPlaybackException.TYPE_RENDERER ->
                    L.w("TYPE_RENDERER : ${error.rendererException.message}")

                ExoPlaybackException.TYPE_UNEXPECTED ->
                    L.w("TYPE_UNEXPECTED : ${error.unexpectedException.message}")

                ExoPlaybackException.TYPE_REMOTE ->
                    L.w("TYPE_REMOTE : ${error.message}")
            }

            // After falling behind the live window, the resume point is cleared and the existing
            // player is given the source again, so playback restarts from the default position.
            // Other errors only record the current point, and the player is kept.
            if (isBehindLiveWindow(error)) {
                resetPlaybackState()
                initializePlayer()
            } else {
                savePlaybackState()
            }
        }
    }
}
