package tw.net.galtedor.podcast

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.preferences.GarlavioPreferences
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import tw.net.galtedor.common.MaterialActivity
import tw.net.galtedor.navi.NavigationObserver
import tw.net.galtedor.navi.Page
import tw.net.galtedor.podcast.presentation.ui.fragment.MyPodcastFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.PodcastHomeFragment
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.activity.MainScreen
import tw.net.galtedor.v10.login.define.UserPreferences

/** Drives the podcast pages of a test as a user does, against the stub server. */
object PodcastScreens {
    val server: StubServer get() = StubServer.shared()

    /**
     * Starts the app from its launcher as the member whose account and password are saved, and
     * returns the main screen the launch leads to.
     */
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

    /** Starts the app from its launcher with no saved account, so the launch signs in a guest. */
    fun launchAsGuest(): MainActivity {
        AppHost.bindMediaService()
        AppHost.connectNetwork()
        GarlavioPreferences.getInstance().walkthroughTimestamp = server.data().config("walkthrough_ts")
        val main = AppHost.launchUntil(MainActivity::class.java, asUser = true)
        assertTrue("the launch never reaches MainActivity", main != null && UserManager.getUser().loginType == 3)
        return main!!
    }

    /** Opens the podcast tab of the main screen and, with mine, its "my podcast" page; returns that page. */
    fun podcastTab(main: MainActivity, mine: Boolean): View {
        main.findViewById<View>(R.id.button_c).performClick()
        AppHost.idleUntil { main.supportFragmentManager.findFragmentById(R.id.container) is PodcastHomeFragment }
        val home = main.supportFragmentManager.findFragmentById(R.id.container) as PodcastHomeFragment
        if (!mine) return home.requireView()
        clickText(home.requireView(), main.getString(R.string.my_podcast))
        var page: MyPodcastFragment? = null
        assertTrue("no my podcast page", AppHost.idleUntil {
            page = home.childFragmentManager.fragments.filterIsInstance<MyPodcastFragment>().firstOrNull { it.view != null }
            page != null
        })
        return page!!.requireView()
    }

    /** The page of type T in the main container, once it shows. */
    inline fun <reified T : Fragment> page(activity: FragmentActivity): T {
        var page: Fragment? = null
        AppHost.idleUntil {
            page = activity.supportFragmentManager.findFragmentById(R.id.container)
            page is T && page!!.view != null
        }
        return page as? T ?: throw AssertionError("the screen shows $page, not ${T::class.java.simpleName}")
    }

    /** A page of type T that the activity holds once it shows, such as a dialog. */
    inline fun <reified T : Fragment> shown(activity: FragmentActivity): T = MainScreen.shown(activity)

    /** Starts the activity of the given type that the app asked for, as the activity manager does. */
    fun <T : Activity> started(type: Class<T>): T = AppHost.started(type)

    /** Goes to a channel or podcaster page the way the app's navigation does. */
    fun open(from: FragmentActivity, page: String, id: String): MaterialActivity {
        NavigationObserver(from).onChanged(Page(page, id))
        return started(MaterialActivity::class.java)
    }

    fun waitForText(root: View, text: String) = MainScreen.waitForText(root, text)

    /** Taps the shown text: the nearest view that takes the click, the text or a parent. */
    fun clickText(root: View, text: String) = MainScreen.click(root, text)

    /** The list row that shows the text. */
    fun row(root: View, text: String): View {
        var view: View? = MainScreen.viewWithText(root, text)
            ?: throw AssertionError("no row \"$text\"; shown: ${AppHost.texts(root)}")
        while (view!!.parent !is androidx.recyclerview.widget.RecyclerView) view = view.parent as View
        return view
    }

    fun find(view: View, match: (View) -> Boolean): View? = MainScreen.find(view, match)
}
