/*
 * Robolectric tests that open the artist fragment through CatalogueScreens for a given artist id
 * and check the outcome against the served catalogue. One test waits for names from the artist's
 * data to appear, one has a guest tap follow, and one asks for an id the server does not know.
 */
package tw.net.galtedor.v10.singerinfo.fragment

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.presentation.ui.LoginActivity

/** An artist page with the artist's songs, albums and articles, and the sign-in that following asks of a guest. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL)
class SingerInfoTest {

    @Test
    fun artistPageShowsSongsAlbumsAndArticles() {
        val main = CatalogueScreens.launchTo(SingerInfoFragment.newInstance("1001"))
        CatalogueScreens.waitForText(main, "Aurora Lane")
        CatalogueScreens.waitForText(main, "Morning Road")
        CatalogueScreens.waitForText(main, "First Light")
    }

    @Test
    fun aGuestWhoTapsFollowIsSentToSignInAndFollowsNothing() {
        val main = CatalogueScreens.launchTo(SingerInfoFragment.newInstance("1002"))
        CatalogueScreens.waitForText(main, "Granite")
        // The follow button is found by its shown label, so changing that text breaks the lookup.
        // LoginActivity must then be the next started activity, and the fake server's follow set
        // for this user's id must stay empty.
        CatalogueScreens.click(main, "收藏")
        assertEquals(LoginActivity::class.java.name, AppHost.nextStarted()?.component?.className)
        assertTrue(CatalogueScreens.server.data().set("follow/singer/" + UserManager.getUser().userID).isEmpty())
    }

    @Test
    fun anUnknownArtistShowsTheServersMessage() {
        val main = CatalogueScreens.launchTo(SingerInfoFragment.newInstance("1999"))
        // idleUntil returns whether its condition came true, so the assert fails if no toast with
        // the server's message appears while idling.
        assertTrue(AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == "No such artist." })
    }
}
