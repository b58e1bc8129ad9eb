/*
 * Builds the media notification's buttons from the current content type and play state, and
 * creates a low-importance notification channel before the manager is constructed. getActions
 * always returns four actions: two skip-style actions with play or pause inserted between them,
 * then stop. getActionIndicesForCompactView picks fixed positions in that list, so it depends on
 * getActions keeping that order.
 */
package tw.net.galtedor.media.presentation.notification

import android.content.Context
import androidx.annotation.StringRes
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.util.NotificationUtil
import tw.net.galtedor.core.utils.L

class CustomActionsNotificationManager(
        context: Context,
        channelId: String,
        notificationId: Int,
        private val mediaContentAdapter: MediaContentAdapter,
        notificationListener: PlayerNotificationManager.NotificationListener?) : PlayerNotificationManager(context, channelId, notificationId, mediaContentAdapter, notificationListener) {
    companion object {

        fun createWithNotificationChannel(
                context: Context,
                channelId: String,
                @StringRes channelName: Int,
                @StringRes channelDescription: Int,
                notificationId: Int,
                mediaContentAdapter: MediaContentAdapter,
                notificationListener: PlayerNotificationManager.NotificationListener): CustomActionsNotificationManager {
            L.p()
            // The channel is created before the manager is constructed, so the manager's
            // notifications have a channel to post to.
            NotificationUtil.createNotificationChannel(context, channelId, channelName, channelDescription, NotificationUtil.IMPORTANCE_LOW)
            return CustomActionsNotificationManager(
                    context, channelId, notificationId, mediaContentAdapter, notificationListener)
        }
    }

    override fun getActionIndicesForCompactView(actionNames: MutableList<String>, player: Player): IntArray {
        // Indices point into the four-entry list from getActions: 1 is play or pause, and 2 is
        // fast-forward or next.
        return intArrayOf(1, 2)
    }


    override fun getActions(player: Player): MutableList<String> {
        val actions = mutableListOf<String>()

        // Content type 2 uses rewind / fast-forward instead of previous / next
        if (mediaContentAdapter.getCurrentContentType() == 2) {
            actions.add(ACTION_REWIND)
            actions.add(ACTION_FAST_FORWARD)
        } else {
            actions.add(ACTION_PREVIOUS)
            actions.add(ACTION_NEXT)
        }

        if (player.isPlaying) {
            // Inserting at index 1 places the toggle between the two skip-style actions.
            actions.add(1, ACTION_PAUSE)
        } else {
            actions.add(1, ACTION_PLAY)
        }

        actions.add(ACTION_STOP)

        return actions
    }
}
