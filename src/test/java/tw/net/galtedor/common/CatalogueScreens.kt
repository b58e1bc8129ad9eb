package tw.net.galtedor.common

import android.view.View
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.v4.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import stubserver.StubServer
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.activity.MainScreen
import tw.net.galtedor.v10.utils.FragmentUtil

/**
 * Brings a catalogue job test to its page as the app does: the app is opened and its launch flow
 * leads to MainActivity (see MainScreen), and a page is opened in the main container the way the
 * app's links and CMS blocks open it.
 * Then reads and taps the screen by its texts.
 */
object CatalogueScreens {
    val server: StubServer get() = StubServer.shared()

    /** A screen tall enough that a page's lists lay out every row without scrolling. */
    const val TALL = "w400dp-h3000dp"

    /** Opens the app from its launcher and follows its launch flow to the main screen (see MainScreen). */
    fun launch(): MainActivity = MainScreen.open()

    /** Opens the app from its launcher (see launch), then the page in its main container (see open). */
    inline fun <reified T : Fragment> launchTo(page: T): MainActivity = launch().also { open(it, page) }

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
    fun waitForText(main: MainActivity, text: String) = MainScreen.waitForText(main, text)

    /** Taps the view that shows text, or the nearest clickable view around it. */
    fun click(main: MainActivity, text: String) = MainScreen.click(main, text)

    /**
     * Taps the icon that the card or row showing text holds, found by the word it carries for the
     * user (its content description), as a user taps the Play or Share of that card.
     */
    fun clickIcon(main: MainActivity, text: String, word: String) {
        waitForText(main, text)
        var card: View? = MainScreen.viewWithText(main.window.decorView, text)
        var icon: View? = null
        while (card != null && icon == null) {
            icon = MainScreen.find(card) { it.isShown && it.contentDescription?.toString() == word }
            card = card.parent as? View
        }
        (icon ?: throw AssertionError("nothing around \"$text\" shows \"$word\"")).performClick()
        AppHost.idleUntil(300) { false }
    }

    /** The title of what the player plays now, once it is one of the given ones. */
    fun waitForPlaying(main: MainActivity, vararg titles: String) {
        val media = main.getViewModel<MediaViewModel>()
        if (!AppHost.idleUntil { media.metadata.value?.description?.title?.toString() in titles }) {
            throw AssertionError("${titles.toList()} is not playing; the player has ${media.metadata.value?.description?.title}")
        }
    }
}
