/*
 * Opens the theme tab through bottom button_d and checks picks and categories from the test
 * server. Tapping a category opens ThemeListFragment with that category's id as its cat_id
 * argument. A second test limits the theme home call on the server and expects the server error
 * toast.
 */
package tw.net.galtedor.theme.presentation.fragment

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.media.presentation.PlatformMediaController
import org.robolectric.shadows.ShadowToast
import tw.net.galtedor.v10.activity.MainScreen
import tw.net.galtedor.v10.fragment.theme.ThemeListFragment

/** The theme tab shows the hand-picked playlists and the categories of the server. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PlatformMediaController::class])
class ThemeTabTest {

    @Test
    fun themeTabShowsPicksAndCategoriesAndACategoryOpensItsLists() {
        val main = MainScreen.open()
        MainScreen.click(main, R.id.button_d)
        MainScreen.page<ThemeFragment>(main)
        MainScreen.waitForText(main, "Sunny days")
        MainScreen.waitForText(main, "Late night")
        MainScreen.waitForText(main, "Jazz")

        MainScreen.click(main, "Rock")
        val lists = MainScreen.page<ThemeListFragment>(main)
        // Rock is category 2 in the test data, passed as a string argument.
        assertEquals("2", lists.requireArguments().getString("cat_id"))
    }

    @Test
    fun aThemeHomeThatFailsIsReported() {
        // The limit is set before launch so the first theme home request already fails.
        MainScreen.server.limit("uxapi/getThemeHome")
        val main = MainScreen.open()
        MainScreen.click(main, R.id.button_d)
        assertTrue(AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.serverError) })
    }
}
