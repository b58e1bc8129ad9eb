/*
 * Opens MainActivity on its default tab and checks the overview blocks for all categories and for
 * one chosen category, plus the message shown for a saved category the server refuses. The chosen
 * category is kept in GarlavioPreferences. The last test writes a category there before launch to
 * reach the failure path.
 */
package tw.net.galtedor.overview.presentation.ui

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.v10.activity.MainScreen

/** The overview tab, MainActivity's default tab, shows the CMS blocks of the chosen category. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class])
class OverviewTabTest {

    @Test
    fun defaultTabShowsTheBlocksOfAllCategories() {
        val main = MainScreen.open()
        // This reads the current page as an OverviewFragment, so it fails unless the overview is
        // the default tab.
        MainScreen.page<OverviewFragment>(main)
        MainScreen.waitForText(main, "New albums")
        // With all categories shown, albums from more than one category are listed together, and
        // "Moods" is a block title.
        MainScreen.waitForText(main, "Blue Hours")
        MainScreen.waitForText(main, "Moods")
    }

    @Test
    fun aCategoryChipShowsOnlyThatCategory() {
        val main = MainScreen.open()
        MainScreen.waitForText(main, "Blue Hours")
        // Tapping the Rock chip replaces the blocks with Rock's alone.
        MainScreen.click(main, "Rock")
        MainScreen.waitForText(main, "Stone Songs")
        assertFalse(MainScreen.texts(MainScreen.root(main)).contains("Blue Hours"))
        // The chip choice is saved as category 2.
        assertEquals(2, GarlavioPreferences.getInstance().overviewCategory)
    }

    /** The server refuses the category, the backup address has none either: the tab says so instead of a list. */
    @Test
    fun aSavedCategoryThatTheServerNoLongerHasShowsAMessage() {
        // The server is set up before the preference is written and the screen is opened.
        MainScreen.server
        // The server has no category 77, so the saved choice cannot be loaded.
        GarlavioPreferences.getInstance().overviewCategory = 77
        val main = MainScreen.open()
        // The 404 is shown through the http_fail message in place of the block list.
        MainScreen.waitForText(main, String.format(main.getString(R.string.http_fail), 404))
        assertFalse(MainScreen.texts(MainScreen.root(main)).contains("New albums"))
    }
}
