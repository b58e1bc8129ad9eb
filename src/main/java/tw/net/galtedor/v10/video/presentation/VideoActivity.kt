/*
 * Plays a single URL handed in through start. The URL is read from the intent extras into uri, and
 * the base class does the playback. A progress indicator shows while buffering and hides once
 * ready or after an error, a toast marks the end of playback, and each resume tags crash reports
 * with this screen's name.
 */
package tw.net.galtedor.v10.video.presentation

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

class VideoActivity: ExoPlayerActivity() {
    companion object {
        private val TAG = VideoActivity::class.java.simpleName
        private const val BUNDLE_URL = "BUNDLE_URL"

        /**
         * Starts this activity with the URL as a string extra. initPlayUriByBundle reads it back.
         */
        fun start(packageContext: Context, url: String) {
            val intent = Intent(packageContext, VideoActivity::class.java)
            intent.putExtra(BUNDLE_URL, url)
            packageContext.startActivity(intent)
        }
    }

    override fun initPlayUriByBundle(bundle: Bundle) {
        val url = bundle.getString(BUNDLE_URL)
        L.i(TAG, "url = $url")
        // A null or empty URL opens the default finish dialog and leaves uri null, so the player
        // prepares nothing.
        if (url.isNullOrEmpty()) {
            L.w("url should not be empty")
            showFinishDialog()
        } else {
            uri = Uri.parse(url)
        }
    }

    public override fun onResume() {
        super.onResume()
        L.p()
        // Runs after the base onResume, so the crash key is set on every resume after the player
        // is built.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun performUiActionByPlayerError(error: ExoPlaybackException) {
        binding.progress.visibility = View.INVISIBLE
    }

    override fun performUiActionByPlayerState(playbackState: Int) {
        L.p()
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                binding.progress.visibility = View.VISIBLE
            }
            Player.STATE_ENDED -> {
                Toast.makeText(this, R.string.end_of_play, Toast.LENGTH_SHORT).show()
            }
            Player.STATE_READY -> {
                binding.progress.visibility = View.INVISIBLE
            }
            // The idle state only logs and leaves the progress indicator as it was.
            Player.STATE_IDLE -> {
                L.d("idle")
            }
        }
    }
}
