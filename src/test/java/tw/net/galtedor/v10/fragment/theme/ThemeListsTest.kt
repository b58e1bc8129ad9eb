package tw.net.galtedor.v10.fragment.theme

import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens

/** Jobs 46 and 47: the theme lists of the limited-time zone and of a tag. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL)
class ThemeListsTest {

    @Test
    fun limitedTimeZoneListsEveryThemePlaylist() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, ThemeListFragment.newInstance("888", "Free for a limited time", false))
        CatalogueScreens.waitForText(main, "Sunny days")
        CatalogueScreens.waitForText(main, "Late night")
    }

    @Test
    fun tagListsShowThePlaylistsOfTheTag() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, ThemeTagFragment.newInstance("3"))
        CatalogueScreens.waitForText(main, "Late night")
    }
}
