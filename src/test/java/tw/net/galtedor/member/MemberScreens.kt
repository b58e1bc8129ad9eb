package tw.net.galtedor.member

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertTrue
import com.garlavio.preferences.GarlavioPreferences
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import tw.net.galtedor.member.presentation.activity.MemberActivity
import tw.net.galtedor.profile.presentation.ui.ProfileActivity
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.activity.MainScreen
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen
import tw.net.galtedor.v10.setting.presentation.MySettingActivity

/** Drives the profile, member centre and settings screens of a test as a user does, against the stub server. */
object MemberScreens {
    val server: StubServer get() = StubServer.shared()

    private var main: ActivityController<MainActivity>? = null

    /**
     * Opens the app from its launcher as the member whose account and password an earlier sign-in
     * saved with auto-login on; the launch signs in and leads to the main screen, which is returned.
     */
    fun launch(account: String, password: String): MainActivity {
        LoginScreen.network()
        AppHost.bindMediaService()
        GarlavioPreferences.getInstance().walkthroughTimestamp = server.data().config("walkthrough_ts")
        UserPreferences(RuntimeEnvironment.getApplication()).apply {
            loginType = 0
            myMusicAccount = account
            encodePassword = password
            autoLogin = true
        }
        val intent = AppHost.followUntil(MainActivity::class.java) ?: throw AssertionError("the launch never reaches MainActivity")
        assertTrue("the launch did not sign in $account", UserManager.getUser().isLogin && UserManager.getUser().username == account)
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return main!!.get()
    }

    /** Opens the side menu of the main screen and taps its entry with the given id. */
    fun menu(main: MainActivity, id: Int) {
        main.drawerLayout.openDrawer(main.sideMenuFragment.requireView())
        AppHost.idleUntil(300) { false }
        main.sideMenuFragment.requireView().findViewById<View>(id).performClick()
        AppHost.idleUntil(300) { false }
    }

    /** The main screen gets the link the user tapped (a push or a web page's), as the platform hands it on. */
    fun link(url: String) {
        main!!.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        AppHost.idleUntil(300) { false }
    }

    /** Signs in as the member at launch, opens the side menu's member centre, and returns it. */
    fun memberCentre(account: String = "alice", password: String = "alice-pass"): MemberActivity {
        menu(launch(account, password), R.id.memberCenterLayout)
        return started(MemberActivity::class.java)
    }

    /** Signs in as the member at launch, opens the side menu's own profile entry, and returns the profile. */
    fun myProfile(account: String = "alice", password: String = "alice-pass"): ProfileActivity {
        menu(launch(account, password), R.id.profileLayout)
        return started(ProfileActivity::class.java)
    }

    /** Signs in as the member at launch, opens the side menu's settings entry, and returns the settings screen. */
    fun settings(account: String = "alice", password: String = "alice-pass"): MySettingActivity {
        menu(launch(account, password), R.id.setting)
        return started(MySettingActivity::class.java)
    }

    /**
     * A session of the user started on the server, as a sign-in leaves it in the app's UserManager;
     * for tests of the rules below the screens (job tests sign in through the launch, see launch).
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

    /** Starts the activity of the given type that the app asked for, as the activity manager does. */
    fun <T : Activity> started(type: Class<T>): T = AppHost.started(type)

    /** Waits until the view tree shows the text, and fails if it never does. */
    fun waitForText(root: View, text: String) = MainScreen.waitForText(root, text)

    /** Clicks the shown view whose text is the given one (or the row around it that takes the click). */
    fun clickText(root: View, text: String) = MainScreen.click(root, text)

    fun find(view: View, match: (View) -> Boolean): View? = MainScreen.find(view, match)

    /** Taps the row of the settings screen and returns the page it opened in the settings frame. */
    inline fun <reified T : Fragment> settingsPage(settings: MySettingActivity, row: String): T {
        clickText(settings.window.decorView, row)
        AppHost.idleUntil { settings.supportFragmentManager.findFragmentById(R.id.frame).let { it is T && it.view != null } }
        return settings.supportFragmentManager.findFragmentById(R.id.frame) as? T
            ?: throw AssertionError("the row \"$row\" opened ${settings.supportFragmentManager.findFragmentById(R.id.frame)}")
    }
}
