/*
 * Reserves or frees room for a mini player as the Cast state changes, for any fragment that
 * extends this base. Subclasses say how the room is added and removed. Each new value of the
 * shared MediaViewModel's isPlaying triggers a check of CastHelper, and that check picks the hook
 * to call; the end of a Cast session also calls the remover directly. The session listener is
 * added in onResume and taken away in onPause, so session callbacks reach the fragment only while
 * it is resumed.
 */
package tw.net.galtedor.common.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.cast.CastHelper
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel

abstract class CastFragment : Fragment() {
    companion object {
        val TAG = CastFragment::class.java.simpleName
    }

    /**
     * Koin's sharedViewModel scopes this to the host activity, so every fragment in that activity
     * gets the same MediaViewModel and sees the same isPlaying updates.
     */
    val mediaViewModel by sharedViewModel<MediaViewModel>()

    /**
     * Only onSessionEnded changes the layout; every other callback just passes its arguments to
     * L.d.
     */
    private val castSessionManagerListener = object : SessionManagerListener<CastSession> {
        override fun onSessionEnded(session: CastSession, error: Int) {
            L.d(TAG, "onSessionEnded")
            // Frees the space as soon as the session ends, without waiting for isPlaying to emit
            // again.
            removeMiniPlayerSpace()
        }

        override fun onSessionEnding(session: CastSession) {
            L.d(TAG, "onSessionEnding")
        }

        override fun onSessionResumeFailed(session: CastSession, error: Int) {
            L.d(
                TAG,
                "onSessionResumeFailed error = $error"
            )

        }

        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
            L.d(
                TAG,
                "onSessionResumed wasSuspended = $wasSuspended"
            )

        }

        override fun onSessionResuming(session: CastSession, sessionId: String) {
            L.d(
                TAG,
                "onSessionResuming sessionId = $sessionId"
            )

        }

        override fun onSessionStartFailed(session: CastSession, error: Int) {
            L.d(
                TAG,
                "onSessionStartFailed error = $error"
            )

        }

        override fun onSessionStarted(session: CastSession, sessionId: String) {
            L.d(
                TAG,
                "onSessionStarted sessionId = $sessionId"
            )

        }

        override fun onSessionStarting(session: CastSession) {
            L.d(TAG, "onSessionStarting")
        }

        override fun onSessionSuspended(session: CastSession, reason: Int) {
            L.d(
                TAG,
                "onSessionSuspended reason = $reason"
            )

        }
    }

    /**
     * These hooks may run several times in a row, once per isPlaying emission, so an
     * implementation must cope with adding space that is already there or removing space that is
     * already gone.
     */
    abstract fun addMiniPlayerSpace()
    abstract fun removeMiniPlayerSpace()

    override fun onPause() {
        super.onPause()
        // The safe calls skip unregistering when getSharedInstance gives null; this must stay
        // paired with the add in onResume.
        CastContext.getSharedInstance()?.sessionManager?.removeSessionManagerListener(
            castSessionManagerListener,
            CastSession::class.java
        )
    }

    override fun onResume() {
        super.onResume()
        CastContext.getSharedInstance()?.sessionManager?.addSessionManagerListener(
            castSessionManagerListener,
            CastSession::class.java
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The emitted value itself is ignored; each emission only triggers a fresh check of the
        // Cast state. If Cast is connected but has no media session, neither hook runs and the
        // space stays as it was.
        mediaViewModel.isPlaying.observe(viewLifecycleOwner) {
            if (CastHelper.isConnected()) {
                L.d(TAG, "cast is connected")
                if (CastHelper.hasMediaSession()) {
                    L.d(TAG, "has media session")
                    addMiniPlayerSpace()
                } else {
                    L.d(TAG, "no media session")
                }

            } else {
                L.d(TAG, "cast is not connected")
                removeMiniPlayerSpace()
            }
        }
    }
}
