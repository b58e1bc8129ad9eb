package tw.net.galtedor.common

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import org.junit.Assert.assertTrue
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.utils.FragmentUtil

/**
 * Brings a catalogue job test to its page as the app does: the app is started from its launcher
 * with a saved member account (the launch signs in against the stub server) up to MainActivity,
 * and a page is opened in the main container the way the app's links and CMS blocks open it.
 * Then reads and taps the screen by its texts.
 */
object CatalogueScreens {
    val server: StubServer get() = StubServer.shared()

    fun launch(account: String = "alice", password: String = "alice-pass"): MainActivity {
        AppHost.bindMediaService()
        AppHost.connectNetwork()
        GarlavioPreferences.getInstance().walkthroughTimestamp = server.data().config("walkthrough_ts")
        UserPreferences(RuntimeEnvironment.getApplication()).apply {
            loginType = 0
            myMusicAccount = account
            encodePassword = password
            autoLogin = true
        }
        val main = AppHost.launchUntil(MainActivity::class.java)
        assertTrue("the launch never reaches MainActivity", main != null && UserManager.getUser().isLogin)
        return main!!
    }

    /** Opens the page in the main container, as FragmentUtil does for the app's links. */
    inline fun <reified T : Fragment> open(main: MainActivity, page: T): T {
        FragmentUtil.startFragment(main.supportFragmentManager, page, R.id.container, null, true)
        return page(main)
    }

    /** The page in the main container once it is of type T. */
    inline fun <reified T : Fragment> page(main: MainActivity): T {
        var page: Fragment? = null
        AppHost.idleUntil {
            page = main.supportFragmentManager.findFragmentById(R.id.container)
            page is T && page!!.view != null
        }
        return page as? T ?: throw AssertionError("the main screen shows $page, not ${T::class.java.simpleName}")
    }

    fun texts(main: MainActivity): List<String> = AppHost.texts(main.window.decorView)

    /** Waits until the screen shows the text; fails with what it shows instead. */
    fun waitForText(main: MainActivity, text: String) {
        if (!AppHost.idleUntil { texts(main).any { it.contains(text) } }) {
            throw AssertionError("\"$text\" not shown; the screen shows ${texts(main)}")
        }
    }

    private fun viewWithText(root: View, text: String): TextView? {
        if (!root.isShown) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        }
        return null
    }

    /** Taps the view that shows text, or the nearest clickable view around it. */
    fun click(main: MainActivity, text: String) {
        waitForText(main, text)
        var view: View? = viewWithText(main.window.decorView, text)
        while (view != null && !view.isClickable) view = view.parent as? View
        (view ?: throw AssertionError("nothing clickable shows \"$text\"")).performClick()
        AppHost.idleUntil(300) { false }
    }

    /** The title of what the player plays now, once it is the given one. */
    fun waitForPlaying(main: MainActivity, title: String) {
        val media = main.getViewModel<MediaViewModel>()
        if (!AppHost.idleUntil { media.metadata.value?.description?.title == title }) {
            throw AssertionError("\"$title\" is not playing; the player has ${media.metadata.value?.description?.title}")
        }
    }
}
