package tw.net.galtedor.home.presentation

import android.view.View
import android.widget.TextView
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import tw.net.galtedor.v10.activity.MainScreen
import tw.net.galtedor.v10.my.LibraryScreens

/** The side menu shows my profile, my member badge and the counts of my library from the server. */
@RunWith(AppTestRunner::class)
class SideMenuTest {

    @Test
    fun theHeaderShowsMyProfileBadgeAndCounts() {
        val data = LibraryScreens.server.data()
        data.set("myradio/50001").addAll(listOf("album:2001", "singer:1002"))
        data.set("follow/singer/50001").add("1003")

        val main = LibraryScreens.sideMenu()
        // The texts of the menu row that shows the label.
        fun row(label: Int) = MainScreen.viewWithText(main.window.decorView, main.getString(label))
            ?.let { MainScreen.texts(it.parent as View) }.orEmpty()

        LibraryScreens.waitUntil("my profile") { main.findViewById<TextView>(R.id.infoView).text.toString() == "Alice" }
        LibraryScreens.waitUntil("the counts") { "2" in row(R.string.side_menu_radio) && "1" in row(R.string.side_menu_artists) }
        LibraryScreens.waitUntil("the shared lists") { "1" in row(R.string.side_menu_shared_lists) }
        // Alice pays at VIP level 2: the VIP background.
        assertEquals(R.drawable.member_vip_bg, shadowOf(main.findViewById<android.view.View>(R.id.profileLayout).background).createdFromResId)
    }
}
