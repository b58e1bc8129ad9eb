/*
 * Plays the top-songs chart from sign-in, then presses the media notification's pause and next
 * buttons and checks that the player follows each. The tap helper polls the notification manager
 * until some posted button's intent carries the wanted action, and only then sends it.
 */
package tw.net.galtedor.media.presentation.notification

import android.app.Notification
import android.app.NotificationManager
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens
import tw.net.galtedor.media.presentation.PlaybackScreens.playing

/** The media notification's pause and next buttons control what plays. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class NotificationControlsTest {

    private fun tap(action: String) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        var button: Notification.Action? = null
        // Used only in the failure message: for each posted notification, the actions of its
        // buttons' saved intents, or null when it has no buttons.
        val shown = { shadowOf(manager).allNotifications.map { n -> n.actions?.map { shadowOf(it.actionIntent).savedIntent.action } } }
        assertTrue("no notification button $action; the notifications have ${shown()}", AppHost.idleUntil {
            button = shadowOf(manager).allNotifications.flatMap { it.actions?.toList() ?: emptyList() }
                .firstOrNull { shadowOf(it.actionIntent).savedIntent.action == action }
            button != null
        })
        // Sends the button's pending intent as the system does when the button is pressed.
        button!!.actionIntent.send()
    }

    @Test
    fun pauseAndNextFromTheNotification() {
        // Media ids in chart order; the song after one at index i is at (i + 1) % size, so after
        // the last comes the first.
        val chart = listOf("s3004-a2002-b1002", "s3001-a2001-b1001", "s3005-a2003-b1003", "s3002-a2001-b1001", "s3003-a2002-b1002", "s3006-a2003-b1003")
        val (service, model) = PlaybackScreens.playFromChart().let { it.service to it.model }

        tap(PlayerNotificationManager.ACTION_PAUSE)
        assertTrue(AppHost.idleUntil { !service.exoPlayer.playWhenReady && model.isPlaying.value == false })
        // Read after the pause, so next is judged from the song actually held: Night Train at
        // index 0 expects s3001-a2001-b1001.
        val paused = playing(service)

        tap(PlayerNotificationManager.ACTION_NEXT)
        assertTrue(AppHost.idleUntil { playing(service) == chart[(chart.indexOf(paused) + 1) % chart.size] })
    }
}
