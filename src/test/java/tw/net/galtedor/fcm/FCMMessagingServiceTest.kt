package tw.net.galtedor.fcm

import android.Manifest
import android.app.NotificationManager
import android.content.DialogInterface
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import tw.net.galtedor.album.presentation.fragment.AlbumInfoFragment
import tw.net.galtedor.member.MemberScreens
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.activity.MainScreen
import tw.net.galtedor.v10.gcm.GCMNotifyActivity

@RunWith(AppTestRunner::class)
class FCMMessagingServiceTest {

    /**
     * The device's push token is registered for the signed-in member, a push is shown as a
     * notification (once, however often it comes; one without its alert type is dropped) whose tap
     * opens its link, or, with alert type 3, asks on a page of its own. Delivering the token and the
     * message to the service is the host's part (Firebase's on a device).
     */
    @Test
    fun tokenIsRegisteredAndAPushIsShownAndOpensItsLink() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = MemberScreens.launch("alice", "alice-pass")
        val service = Robolectric.buildService(FCMMessagingService::class.java).create().get()

        service.onNewToken("token-1")
        val tokens = StubServer.shared().data().map("pns/alice")
        assertTrue(AppHost.idleUntil { tokens.isNotEmpty() })
        assertEquals(listOf("token-1"), tokens.values.toList())

        val push = RemoteMessage.Builder("sender@fcm.googleapis.com")
            .setData(mapOf("st" to "1", "payload" to "A new album is out", "kid" to "1", "loc" to "2001", "tas" to "77"))
            .build()
        service.onMessageReceived(push)
        service.onMessageReceived(push)
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .setData(mapOf("payload" to "No kind of alert")).build())
        val all = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        val shown = all.filter { it.extras.getCharSequence("android.text") == "A new album is out" }
        assertEquals(1, shown.size)
        assertEquals(0, all.count { it.extras.getCharSequence("android.text") == "No kind of alert" })

        val tap = shadowOf(shown[0].contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        main.onNewIntent(tap) // the running main screen (singleTask) gets the tapped intent, as the platform hands it on
        assertEquals("2001", MainScreen.page<AlbumInfoFragment>(main).requireArguments().getString("album_id"))

        // alert type 3 asks at once, on a page of its own, and opens the main screen with the link
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .setData(mapOf("st" to "3", "payload" to "Listen now?", "kid" to "1", "loc" to "2002")).build())
        val ask = AppHost.nextStarted()
        assertEquals(GCMNotifyActivity::class.java.name, ask?.component?.className)
        Robolectric.buildActivity(GCMNotifyActivity::class.java, ask).setup()
        assertEquals("Listen now?", AppHost.dialogMessage())
        AppHost.pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        val open = AppHost.nextStarted()
        assertEquals(MainActivity::class.java.name, open?.component?.className)
        assertEquals("2002", open?.getStringExtra("loc"))
    }
}
