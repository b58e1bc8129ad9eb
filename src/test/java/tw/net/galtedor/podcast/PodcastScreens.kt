package tw.net.galtedor.podcast

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.Robolectric
import stubserver.StubServer
import tw.net.galtedor.common.MaterialActivity
import tw.net.galtedor.navi.NavigationObserver
import tw.net.galtedor.navi.Page
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen
import tw.net.galtedor.v10.login.presentation.ui.PasswordLoginFragment

/** Drives the podcast pages of a test as a user does, against the stub server. */
object PodcastScreens {
    val server: StubServer get() = StubServer.shared()

    /** Signs in on the password page and returns the login screen, from which the user goes on. */
    fun signIn(account: String = "alice", password: String = "alice-pass"): FragmentActivity {
        LoginScreen.network()
        val login = LoginScreen.open()
        val root = LoginScreen.page<PasswordLoginFragment>(login).requireView()
        LoginScreen.type(root, R.id.accountEditText, account)
        LoginScreen.type(root, R.id.pwdEditText, password)
        LoginScreen.click(root, R.id.loginButton)
        LoginScreen.waitUntil("signed in") { UserManager.getUser().isLogin }
        return login
    }

    /** Starts the activity of the given type that the app asked for, as the activity manager does. */
    fun <T : Activity> started(type: Class<T>): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            val next = AppHost.nextStarted()
            if (next == null) AppHost.idleUntil(100) { false }
            else if (next.component?.className == type.name) return Robolectric.buildActivity(type, next).setup().get()
        }
        fail("the app never started ${type.simpleName}")
        throw IllegalStateException()
    }

    /** Goes to a channel or podcaster page the way the app's navigation does. */
    fun open(from: FragmentActivity, page: String, id: String): MaterialActivity {
        NavigationObserver(from).onChanged(Page(page, id))
        return started(MaterialActivity::class.java)
    }

    fun waitForText(root: View, text: String) {
        assertTrue("\"$text\" never showed; shown: ${AppHost.texts(root)}", AppHost.idleUntil { text in AppHost.texts(root) })
    }

    fun clickText(root: View, text: String) {
        val view = find(root) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" to click; shown: ${AppHost.texts(root)}")
        view.performClick()
        AppHost.idleUntil(300) { false }
    }

    fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}
