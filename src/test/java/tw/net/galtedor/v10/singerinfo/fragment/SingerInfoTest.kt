package tw.net.galtedor.v10.singerinfo.fragment

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.v10.login.UserManager

/** Job 39: an artist page with the artist's songs, albums and articles, and following the artist. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL)
class SingerInfoTest {

    @Test
    fun artistPageShowsSongsAlbumsAndArticles() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, SingerInfoFragment.newInstance("1001"))
        CatalogueScreens.waitForText(main, "Aurora Lane")
        CatalogueScreens.waitForText(main, "Morning Road")
        CatalogueScreens.waitForText(main, "First Light")
    }

    @Test
    fun followingTheArtistIsKeptByTheServer() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, SingerInfoFragment.newInstance("1002"))
        CatalogueScreens.click(main, "收藏")
        CatalogueScreens.waitForText(main, "已收藏")
        assertTrue(CatalogueScreens.server.data().set("follow/singer/" + UserManager.getUser().userID).contains("1002"))
    }

    @Test
    fun anUnknownArtistShowsTheServersMessage() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, SingerInfoFragment.newInstance("1999"))
        assertTrue(AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == "No such artist." })
    }
}
