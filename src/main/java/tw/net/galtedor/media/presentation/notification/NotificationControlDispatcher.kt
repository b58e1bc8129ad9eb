/*
 * Forwards notification button presses to the media session's transport controls instead of acting
 * on the given player. Every override returns true to report that the press was handled. Stop uses
 * a custom metadata flag to choose between ending a cast and a normal stop.
 */
package tw.net.galtedor.media.presentation.notification

import android.support.v4.media.session.MediaControllerCompat
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.Player
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.extensions.ACTION_KEY_STOP_CASTING

class NotificationControlDispatcher(private val mediaController: MediaControllerCompat, rewindMs: Long, fastForwardMs: Long) : DefaultControlDispatcher(rewindMs, fastForwardMs) {

    override fun dispatchRewind(player: Player): Boolean {
        L.i("")
        mediaController.transportControls.rewind()
        return true
    }

    override fun dispatchFastForward(player: Player): Boolean {
        L.i("")
        mediaController.transportControls.fastForward()
        return true
    }

    override fun dispatchPrevious(player: Player): Boolean {
        L.i("")
        mediaController.transportControls.skipToPrevious()
        return true
    }

    override fun dispatchNext(player: Player): Boolean {
        L.i("")
        mediaController.transportControls.skipToNext()
        return true
    }

    override fun dispatchSeekTo(player: Player, windowIndex: Int, positionMs: Long): Boolean {
        L.i("")
        // The window index is ignored, and only the position is passed to the session.
        mediaController.transportControls.seekTo(positionMs)
        return true
    }

    override fun dispatchStop(player: Player, reset: Boolean): Boolean {
        // Null metadata, or a missing flag (read as 0), falls through to a normal stop. Only the
        // value 1 sends the stop-casting custom action. The reset flag is not used.
        if (mediaController.metadata?.getLong("tw.net.galtedor.media.extensions.metadata.is_casting")?.toInt() == 1) {
            mediaController.transportControls.sendCustomAction(ACTION_KEY_STOP_CASTING, null)
        } else {
            mediaController.transportControls.stop()
        }
        return true
    }
}
