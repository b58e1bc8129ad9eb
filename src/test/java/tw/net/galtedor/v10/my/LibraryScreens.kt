package tw.net.galtedor.v10.my

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AbsListView
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import stubserver.StubServer
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen
import tw.net.galtedor.v10.login.presentation.ui.PasswordLoginFragment

/** Drives the screens of my library in a test as a user does, against the stub server. */
object LibraryScreens {
    val server: StubServer get() = StubServer.shared()

    /** Alice (user 50001) signs in on the password page; the login screen is where she goes on from. */
    fun signIn(account: String = "alice", password: String = "alice-pass"): Activity {
        LoginScreen.network()
        val login = LoginScreen.open()
        val root = LoginScreen.page<PasswordLoginFragment>(login).requireView()
        LoginScreen.type(root, R.id.accountEditText, account)
        LoginScreen.type(root, R.id.pwdEditText, password)
        LoginScreen.click(root, R.id.loginButton)
        LoginScreen.waitUntil("signed in") { UserManager.getUser().isLogin }
        AppHost.bindMediaService()
        return login
    }

    /** Starts an activity of the app with the intent that its entry point sends. */
    fun <T : Activity> open(from: Activity, type: Class<T>, extras: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(type, Intent(from, type).apply(extras)).setup().get()

    fun waitForText(root: View, text: String) =
        assertTrue("\"$text\" never showed; shown: ${AppHost.texts(root)}", AppHost.idleUntil { text in AppHost.texts(root) })

    fun waitUntil(what: String, check: () -> Boolean) = assertTrue("timed out waiting for $what", AppHost.idleUntil(condition = check))

    /** Clicks the shown text view whose text is the given one. */
    fun clickText(root: View, text: String) {
        waitForText(root, text)
        click(find(root) { it is android.widget.TextView && it.isShown && it.text.toString() == text }!!)
    }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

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
