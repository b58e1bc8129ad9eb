/*
 * A playback screen for a single URL passed in its launch intent, built on the inherited ExoPlayer
 * screen. start packs the URL and two flags into the intent, onCreate reads the flags back, and
 * initPlayUriByBundle turns the URL into uri or shows the finish dialog when it is missing. The
 * two flags only affect the back key. Player states drive a progress spinner and an end-of-play
 * toast.
 */
package tw.net.galtedor.v10.limiting.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.garlavio.ezpeerplus.v4.R
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.firebase.crashlytics.FirebaseCrashlytics

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.video.presentation.ExoPlayerActivity

class LimitingVideoActivity : ExoPlayerActivity() {

    companion object {
        private val TAG = LimitingVideoActivity::class.java.simpleName

        /**
         * The extra keys written here must match the ones read in onCreate and
         * initPlayUriByBundle.
         */
        fun start(packageContext: Context, url: String, fromWeb: Boolean, beforeLanding: Boolean) {
            val intent = Intent(packageContext, LimitingVideoActivity::class.java)
            intent.putExtra("BUNDLE_URL", url)
            intent.putExtra("BUNDLE_FROM_WEB_VIEW", fromWeb)
            intent.putExtra("BUNDLE_BEFORE_LANDING", beforeLanding)
            packageContext.startActivity(intent)
        }
    }

    private var fromWebView = false
    private var beforeLanding = false

    override fun initPlayUriByBundle(bundle: Bundle) {
        val url = bundle.getString("BUNDLE_URL")
        L.i(TAG, "url = $url")
        // Only null or empty is rejected, so a URL made only of spaces passes and is parsed.
        if (url == null || url.isEmpty()) {
            L.w("url should not be empty")
            showFinishDialog()
        } else {
            uri = Uri.parse(url)
        }
    }

    override fun onBackPressed() {
        L.p()
        // Only fromWebView false with beforeLanding true shows the closing dialog; the other three
        // combinations finish at once. A launch from LimitingWebActivity passes fromWeb true, so
        // back then always finishes.
        if (!fromWebView && beforeLanding) {
            val msg = getString(R.string.limiting_force_close)
            showFinishDialog(msg)
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
        val intent = intent
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                // Missing keys read as false, so a launch without these extras lets back finish
                // directly.
                fromWebView = extras.getBoolean("BUNDLE_FROM_WEB_VIEW")
                beforeLanding = extras.getBoolean("BUNDLE_BEFORE_LANDING")
            }
        }
        L.i(TAG, "isFromWeb = $fromWebView, isBeforeLanding = $beforeLanding")
    }

    override fun onResume() {
        super.onResume()
        L.p()
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    /**
     * A player error only hides the spinner; no message is shown from here.
     */
    override fun performUiActionByPlayerError(error: ExoPlaybackException) {
        binding.progress.visibility = View.INVISIBLE
    }

    override fun performUiActionByPlayerState(playbackState: Int) {
        L.p()
        when (playbackState) {
            Player.STATE_IDLE -> {
                L.d("idle")
            }
            Player.STATE_BUFFERING -> {
                binding.progress.visibility = View.VISIBLE
            }
            Player.STATE_READY -> {
                binding.progress.visibility = View.INVISIBLE
            }
            // The spinner's visibility is left as it was; only the toast is shown.
            Player.STATE_ENDED -> {
                Toast.makeText(this, R.string.end_of_play, Toast.LENGTH_SHORT).show()
            }
        }
    }

}
