package tw.net.galtedor.v10.my

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.view.GravityCompat
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import stubserver.StubServer
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.activity.MainScreen
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen
import tw.net.galtedor.v10.login.presentation.ui.PasswordLoginFragment
import tw.net.galtedor.v10.`object`.MusicList
import tw.net.galtedor.v10.`object`.SongItem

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

    /** Signs in, runs before, then opens the app from its launcher to MainActivity, with its side menu open. */
    fun sideMenu(account: String = "alice", before: () -> Unit = {}): MainActivity {
        signIn(account, "$account-pass")
        before()
        while (AppHost.nextStarted() != null) Unit
        val main = AppHost.launchUntil(MainActivity::class.java, asUser = true)
            ?: throw AssertionError("the launch flow never reaches MainActivity")
        main.drawerLayout.openDrawer(GravityCompat.START, false)
        AppHost.idleUntil(300) { false }
        return main
    }

    /** The names of my lists in the side menu (its rows below the tall header). */
    fun menuLists(main: MainActivity): List<String> {
        val list = main.findViewById<android.widget.ListView>(R.id.listView)
        return (0 until list.count).mapNotNull { (list.getItemAtPosition(it) as? MusicList)?.name }
    }

    /** Taps my list of that name in the side menu. */
    fun openMenuList(main: MainActivity, name: String) {
        val list = main.findViewById<android.widget.ListView>(R.id.listView)
        waitUntil("$name in the side menu") { name in menuLists(main) }
        val position = (0 until list.count).first { (list.getItemAtPosition(it) as? MusicList)?.name == name }
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
    }

    /** The song names that my songs page lists (its rows are taller than the test screen, so read from its adapter). */
    fun songNames(page: Activity): Set<String>? {
        val adapter = page.findViewById<android.widget.ExpandableListView>(R.id.pull_down_list_view)?.expandableListAdapter ?: return null
        return (0 until adapter.groupCount).map { (adapter.getGroup(it) as SongItem).songName }.toSet()
    }

    /** The activity of the given type that the app asks for next, started as the activity manager does. */
    fun <T : Activity> started(type: Class<T>): T = AppHost.started(type)

    /** The intent of the next activity of the given type that the app asks for. */
    fun startedIntent(type: Class<out Activity>): Intent = AppHost.startedIntent(type)

    /** The song of the stub server's data, as a list of the app holds it. */
    fun song(id: String): SongItem {
        val data = server.data()
        val song = data.row("songs", id)
        val artist = data.row("artists", song["artist_id"])
        val album = data.row("albums", song["album_id"])
        return SongItem(id, song["title"], song["artist_id"], artist["name"], "", song["album_id"], album["title"], "", "")
    }

    /** Starts an activity of the app with the intent that its entry point sends. */
    fun <T : Activity> open(from: Activity, type: Class<T>, extras: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(type, Intent(from, type).apply(extras)).setup().get()

    fun waitForText(root: View, text: String) = MainScreen.waitForText(root, text)

    /** As waitUntil, answering yes to each question the app asks meanwhile. */
    fun confirmUntil(what: String, done: () -> Boolean) = waitUntil(what) {
        if (AppHost.dialog() is androidx.appcompat.app.AlertDialog) AppHost.pressDialogButton(android.content.DialogInterface.BUTTON_POSITIVE)
        done()
    }

    fun waitUntil(what: String, check: () -> Boolean) = assertTrue("timed out waiting for $what", AppHost.idleUntil(condition = check))

    /** Clicks the shown text view whose text is the given one. */
    fun clickText(root: View, text: String) = MainScreen.click(root, text)

    fun click(view: View) {
        view.performClick()
        AppHost.idleUntil(300) { false }
    }

    /** Taps the shown icon whose description is the given one (an icon-only control), or the clickable view around it. */
    fun clickIcon(root: View, description: String) {
        var view: View? = null
        waitUntil("an icon for \"$description\"") {
            view = MainScreen.find(root) { it.isShown && it.contentDescription == description && it is android.widget.ImageView && it.drawable != null }
            view != null
        }
        while (view != null && !view!!.isClickable) view = view!!.parent as? View
        click(view ?: throw AssertionError("nothing clickable shows \"$description\""))
    }

    /** Taps a control of the side menu once it shows a word or an icon where it is tapped. */
    fun clickShown(view: View) {
        waitUntil("a word or icon on ${view.resources.getResourceEntryName(view.id)}") {
            view.isShown && view.height > 0 && (texts(view).isNotEmpty() || MainScreen.find(view) {
                it.isShown && it is android.widget.ImageView && it.drawable != null } != null)
        }
        click(view)
    }

    /** The row of a list view that shows text. */
    fun row(list: android.view.ViewGroup, text: String): View {
        waitForText(list, text)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in AppHost.texts(it) }
    }

    fun texts(root: View): List<String> = AppHost.texts(root)
}
