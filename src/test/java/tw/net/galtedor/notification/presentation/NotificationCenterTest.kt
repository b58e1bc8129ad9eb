/*
 * Signs alice in, checks the unread state the notification centre loads, opens the centre from the
 * main screen's bell, and checks reading and linking. Category data is filled asynchronously after
 * launch, so the test waits for it before any assertion. The NotificationActivity is built by hand
 * from the intent the bell started, because Robolectric only records that intent. Opening a
 * notification writes to the server's read set for member 50001. A notification with a link starts
 * MainActivity with its location.
 */
package tw.net.galtedor.notification.presentation

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import tw.net.galtedor.member.MemberScreens
import tw.net.galtedor.notification.domain.model.NotificationCenter
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.activity.MainScreen

@RunWith(AppTestRunner::class)
class NotificationCenterTest {

    /**
     * The bell of the main screen shows unread notifications and opens the centre with the
     * member's categories; the first one lists its notifications, opening one marks it read on the
     * server, and one with a link opens its page.
     */
    @Test
    fun bellOpensTheCentreAndOpeningANotificationMarksItRead() {
        val main = MemberScreens.launch("alice", "alice-pass")
        // The categories arrive after sign-in, and the unread checks are meaningful only once they
        // are filled.
        assertTrue(AppHost.idleUntil { NotificationCenter.categoryList.isNotEmpty() })
        assertTrue(NotificationCenter.hasUnread())
        // Each category carries its own unread count: Service has 2 and Events has 1.
        assertEquals(listOf("Service" to 2, "Events" to 1), NotificationCenter.categoryList.map { it.title to it.unreadNum })

        shadowOf(main).clickMenuItem(R.id.notification_center_item)
        val intent = AppHost.nextStarted()
        assertEquals(NotificationActivity::class.java.name, intent?.component?.className)
        // The recorded intent is replayed into a built activity so that its extras reach the
        // centre.
        val centre = Robolectric.buildActivity(NotificationActivity::class.java, intent).setup().get()
        val root = centre.window.decorView
        MainScreen.waitForText(root, "Membership")
        // The first category's notifications are listed in this order, Membership before Welcome.
        assertEquals(listOf("Membership", "Welcome"), MainScreen.texts(root).filter { it == "Membership" || it == "Welcome" })

        MainScreen.click(root, "Welcome")
        val read = StubServer.shared().data().set("notification/read/50001")
        // Marking the notification read happens asynchronously, so the test waits for 9001 to land
        // in the set.
        assertTrue(AppHost.idleUntil { read.contains("9001") })
        // Only the opened notification is marked read. Membership stays unread.
        assertEquals(setOf("9001"), read.toSet())

        // The second tab holds the notification that carries a link.
        centre.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        MainScreen.click(root, "New album")
        val open = AppHost.nextStarted()
        assertEquals(MainActivity::class.java.name, open?.component?.className)
        // The link's location, 2001, is passed to MainActivity as the loc extra.
        assertEquals("2001", open?.getStringExtra("loc"))
    }
}
