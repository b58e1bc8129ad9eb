package tw.net.galtedor.v10.my

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AbsListView
import com.garlavio.ezpeerplus.AppHost
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import stubserver.StubServer
import tw.net.galtedor.member.MemberScreens

/** Drives the screens of my library in a test as a user does, against the stub server. */
object LibraryScreens {
    val server: StubServer get() = StubServer.shared()

    /** Alice (user 50001) signs in; the login screen is where she goes on from. */
    fun signIn(account: String = "alice", password: String = "alice-pass"): Activity =
        MemberScreens.signIn(account, password)

    /** Starts an activity of the app with the intent that its entry point sends. */
    fun <T : Activity> open(from: Activity, type: Class<T>, extras: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(type, Intent(from, type).apply(extras)).setup().get()

    fun waitForText(root: View, text: String) = MemberScreens.waitForText(root, text)

    fun waitUntil(what: String, check: () -> Boolean) = assertTrue("timed out waiting for $what", AppHost.idleUntil(condition = check))

    fun clickText(root: View, text: String) = MemberScreens.clickText(root, text)

    fun click(view: View) {
        view.performClick()
        AppHost.idleUntil(300) { false }
    }

    /** The row of a list view that shows text. */
    fun row(list: AbsListView, text: String): View {
        waitForText(list, text)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in AppHost.texts(it) }
    }

    fun texts(root: View): List<String> = AppHost.texts(root)
}
