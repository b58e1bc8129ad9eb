package tw.net.galtedor.v10.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen

/**
 * Brings a test to MainActivity as a user gets there: the app is opened from its launcher, and its
 * launch flow (properties, CMS gateway, sign-in) runs against the stub server until the main screen
 * shows its default tab. Then reads and taps the screen by its texts.
 */
object MainScreen {
    val server: StubServer get() = StubServer.shared()

    /** Opens the app from its launcher and follows its launch flow to the main screen. */
    fun open(): MainActivity {
        LoginScreen.network()
        AppHost.bindMediaService()
        val intent = AppHost.followUntil(MainActivity::class.java, asUser = true, timeoutMillis = 180_000)
            ?: throw AssertionError("the launch flow never reaches MainActivity")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * Opens the app from its launcher as the member whose account and password an earlier sign-in
     * saved with auto-login on; the launch signs in and leads to the main screen. The launch may take
     * long in a test's first sandbox, while the app's classes load.
     */
    fun open(account: String, password: String): MainActivity {
        LoginScreen.network()
        AppHost.bindMediaService()
        GarlavioPreferences.getInstance().walkthroughTimestamp = server.data().config("walkthrough_ts")
        UserPreferences(RuntimeEnvironment.getApplication()).apply {
            loginType = 0
            myMusicAccount = account
            encodePassword = password
            autoLogin = true
        }
        val intent = AppHost.followUntil(MainActivity::class.java, timeoutMillis = 180_000)
            ?: throw AssertionError("the launch never reaches MainActivity")
        if (UserManager.getUser().username != account) throw AssertionError("the launch did not sign in $account")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** The page in the main container once it is of type T. */
    inline fun <reified T : Fragment> page(activity: MainActivity): T {
        var page: Fragment? = null
        AppHost.idleUntil {
            page = activity.supportFragmentManager.findFragmentById(R.id.container)
            page is T
        }
        return page as? T ?: throw AssertionError("the main screen shows $page, not ${T::class.java.simpleName}")
    }

    /** A dialog page (or any page) of type T that the activity holds. */
    inline fun <reified T : Fragment> shown(activity: FragmentActivity): T {
        var found: T? = null
        AppHost.idleUntil {
            found = activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null }
            found != null
        }
        return found ?: throw AssertionError("no ${T::class.java.simpleName} is shown")
    }

    fun root(activity: MainActivity): View = activity.window.decorView

    fun texts(root: View): List<String> = AppHost.texts(root)

    /** Waits until the view tree shows the text; fails with what it shows instead. */
    fun waitForText(root: View, text: String) {
        if (!AppHost.idleUntil { texts(root).any { it.contains(text) } }) {
            throw AssertionError("\"$text\" not shown; the screen shows ${texts(root)}")
        }
    }

    fun waitForText(activity: MainActivity, text: String) = waitForText(root(activity), text)

    /** The shown text view whose text is exactly text. */
    fun viewWithText(root: View, text: String): TextView? {
        if (!root.isShown) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        }
        return null
    }

    /**
     * Taps the view that shows text, or the nearest clickable view around it; a word laid over a
     * control (the label on an icon) taps the control beneath it, as a finger there would.
     */
    fun click(root: View, text: String) {
        press(root, text)
        AppHost.idleUntil(300) { false }
    }

    /** Taps as click does, then waits for a message (in shownIn) that shows a short while of the app's clock. */
    fun clickAndSee(root: View, text: String, message: String, shownIn: View = root) {
        press(root, text)
        waitForText(shownIn, message)
    }

    private fun press(root: View, text: String) {
        waitForText(root, text)
        var view: View? = viewWithText(root, text)
        while (view != null && !view.isClickable) {
            val label: View = view
            val parent = label.parent as? ViewGroup
            val x = (label.left + label.right) / 2
            val y = (label.top + label.bottom) / 2
            view = parent?.takeIf { label.width > 0 }?.let { p -> (0 until p.childCount).map(p::getChildAt) }
                ?.firstOrNull { it !== label && it.isClickable && it.isShown && x in it.left..it.right && y in it.top..it.bottom }
                ?: parent
        }
        (view ?: throw AssertionError("nothing clickable shows \"$text\"")).performClick()
    }

    fun click(activity: MainActivity, text: String) = click(root(activity), text)

    /** Taps the control of that id once it shows on screen with its word (text or description). */
    fun click(activity: MainActivity, id: Int) {
        val view = activity.findViewById<View>(id)
        val shows = { view.isShown && view.width > 0 && view.height > 0 && (texts(view).isNotEmpty() || !view.contentDescription.isNullOrBlank()) }
        if (!AppHost.idleUntil(condition = shows)) {
            throw AssertionError("${activity.resources.getResourceEntryName(id)} shows nothing to tap")
        }
        view.performClick()
        AppHost.idleUntil(300) { false }
    }

    /** Types into the search field of root and, with submit, sends the query. */
    fun search(root: View, query: String, submit: Boolean = true) {
        val searchView = find(root) { it is SearchView } as SearchView
        searchView.setQuery(query, submit)
        AppHost.idleUntil(300) { false }
    }

    fun find(root: View, condition: (View) -> Boolean): View? {
        if (condition(root)) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) find(root.getChildAt(i), condition)?.let { return it }
        }
        return null
    }
}
