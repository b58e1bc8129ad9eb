package tw.net.galtedor.overview.presentation.ui

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.preferences.GarlavioPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.activity.MainScreen

/** Job 26: the overview tab, MainActivity's default tab, shows the CMS blocks of the chosen category. */
@RunWith(AppTestRunner::class)
class OverviewTabTest {

    @Test
    fun defaultTabShowsTheBlocksOfAllCategories() {
        val main = MainScreen.open()
        MainScreen.page<OverviewFragment>(main)
        MainScreen.waitForText(main, "New albums")
        MainScreen.waitForText(main, "Blue Hours")
        MainScreen.waitForText(main, "Moods")
    }

    @Test
    fun aCategoryChipShowsOnlyThatCategory() {
        val main = MainScreen.open()
        MainScreen.waitForText(main, "Blue Hours")
        MainScreen.click(main, "Rock")
        MainScreen.waitForText(main, "Stone Songs")
        assertFalse(MainScreen.texts(MainScreen.root(main)).contains("Blue Hours"))
        assertEquals(2, GarlavioPreferences.getInstance().overviewCategory)
    }

    @Test
    fun aSavedCategoryThatTheServerNoLongerHasShowsItsMessage() {
        MainScreen.server
        GarlavioPreferences.getInstance().overviewCategory = 77
        val main = MainScreen.open()
        MainScreen.waitForText(main, "No category has this id.")
    }
}
