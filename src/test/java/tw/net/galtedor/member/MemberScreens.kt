package tw.net.galtedor.member

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.Robolectric
import stubserver.StubServer
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen
import tw.net.galtedor.v10.login.presentation.ui.PasswordLoginFragment

/** Drives the profile and member centre screens of a test as a user does, against the stub server. */
object MemberScreens {
    val server: StubServer get() = StubServer.shared()

    /** Signs in on the password page and returns the login screen, from which the user goes on. */
    fun signIn(account: String, password: String): Activity {
        LoginScreen.network()
        val login = LoginScreen.open()
        val root = LoginScreen.page<PasswordLoginFragment>(login).requireView()
        LoginScreen.type(root, R.id.accountEditText, account)
        LoginScreen.type(root, R.id.pwdEditText, password)
        LoginScreen.click(root, R.id.loginButton)
        LoginScreen.waitUntil("signed in") { UserManager.getUser().isLogin }
        return login
    }

    /**
     * A session of the user started on the server, as a sign-in leaves it in the app's UserManager;
     * for tests of the rules below the screens.
     */
    fun session(userId: String, account: String, accountStatus: String = "PAYING") {
        LoginScreen.network()
        val ts = stubserver.Accounts.signIn(server.data(), userId)
        UserManager.getUser().apply {
            userID = userId
            username = account
            timeStamp = ts
            this.accountStatus = accountStatus
            loginType = 0
            isLogin = true
            isPaid = accountStatus == "PAYING"
            expiry = (System.currentTimeMillis() / 1000 + 86_400 * 30).toString()
            UserManager.initUserPermission(this)
        }
    }

    /**
     * The signed-in user's screen from which the tests go on: the session of [session], shown by
     * an activity of the host that hands the app's own navigation its intents.
     */
    fun signedIn(userId: String, account: String, accountStatus: String = "PAYING"): Activity {
        session(userId, account, accountStatus)
        AppHost.bindMediaService()
        return Robolectric.buildActivity(Activity::class.java).setup().get()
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

    /** Waits until the view tree shows the text, and fails if it never does. */
    fun waitForText(root: View, text: String) {
        assertTrue("\"$text\" never showed; shown: ${AppHost.texts(root)}", AppHost.idleUntil { text in AppHost.texts(root) })
    }

    /** Clicks the shown view whose text is the given one (or the row around it that takes the click). */
    fun clickText(root: View, text: String) {
        var view = find(root) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" to click; shown: ${AppHost.texts(root)}")
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        AppHost.idleUntil(200) { false }
    }

    fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}
