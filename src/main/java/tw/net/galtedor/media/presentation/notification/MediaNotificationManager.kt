/*
 * Connects a media session to the notification. It builds one controller from the session token
 * and passes it to the description adapter and the control dispatcher. It also registers a
 * controller callback that redraws the notification when the session changes. The notification is
 * shown and hidden by setting and clearing the manager's player.
 */
package tw.net.galtedor.media.presentation.notification

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.garlavio.ezpeerplus.v4.R
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import tw.net.galtedor.core.utils.L

class MediaNotificationManager(context: Context, sessionToken: MediaSessionCompat.Token, listener: PlayerNotificationManager.NotificationListener) {

    companion object {
        const val MEDIA_NOTIFICATION_CHANNEL_ID = "tw.net.galtedor.media.presentation.notification.channel.id"
        const val MEDIA_NOTIFICATION_ID = 4376
    }

    private var customActionsManager: CustomActionsNotificationManager

    init {
        L.p()
        // This single controller is shared by the adapter, the dispatcher and the callback, so all
        // of them read and drive the same session.
        val mediaController = MediaControllerCompat(context, sessionToken)
        customActionsManager = CustomActionsNotificationManager.createWithNotificationChannel(
                context,
                MEDIA_NOTIFICATION_CHANNEL_ID,
                R.string.notification_channel_name,
                R.string.notification_channel_name,
                MEDIA_NOTIFICATION_ID,
                MediaContentAdapter(mediaController),
                listener)
        customActionsManager.setMediaSessionToken(sessionToken)
        customActionsManager.setSmallIcon(R.drawable.icon_notification)
        // The zero increments are passed to DefaultControlDispatcher, while the overrides forward
        // rewind and fast-forward to the session instead.
        customActionsManager.setControlDispatcher(NotificationControlDispatcher(mediaController, 0L, 0L))

        mediaController.registerCallback(object : MediaControllerCompat.Callback() {
            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                super.onMetadataChanged(metadata)
                L.i("")
                // invalidate rebuilds the notification, so the actions and text are re-read from
                // the new metadata or playback state.
                customActionsManager.invalidate()
            }

            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                super.onPlaybackStateChanged(state)
                L.i("")
                customActionsManager.invalidate()
            }
        })
    }

    fun hideNotification() {
        L.i("")
        // Setting a null player makes PlayerNotificationManager cancel its notification.
        customActionsManager.setPlayer(null)
    }

    fun showNotificationForPlayer(player: Player) {
        L.i("")
        customActionsManager.setPlayer(player)
    }
}
