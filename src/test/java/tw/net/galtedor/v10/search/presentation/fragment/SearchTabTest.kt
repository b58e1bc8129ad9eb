package tw.net.galtedor.v10.search.presentation.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.activity.MainScreen

/**
 * The search tab (hot keywords and the user's history), a search by keyword across
 * the result types, suggestions while typing, and artists by index.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PlatformMediaController::class])
class SearchTabTest {

    private fun searchTab(): Pair<MainActivity, View> {
        val main = MainScreen.open()
        MainScreen.click(main, main.getString(R.string.tabbar_search))
        return main to MainScreen.page<SearchFragment>(main).requireView()
    }

    /** Hot keywords come from the server, most searched first; a search joins the history. */
    @Test
    fun hotKeywordsAndHistory() {
        val (main, tab) = searchTab()
        MainScreen.waitForText(tab, "Aurora Lane")
        MainScreen.waitForText(tab, "Night Train")

        MainScreen.click(tab, "Night Train")
        MainScreen.page<SearchResultFragment>(main)
        main.onBackPressed()
        val back = MainScreen.page<SearchFragment>(main).requireView()
        assertEquals("Night Train", GarlavioPreferences.getInstance().mySearchHistory.first())
        val records = back.findViewById<RecyclerView>(R.id.recycler_view_search_records)
        assertTrue(AppHost.idleUntil { MainScreen.texts(records).contains("Night Train") })

        MainScreen.click(back, main.getString(R.string.search_clear_records))
        assertTrue(AppHost.idleUntil { records.adapter!!.itemCount == 0 })
        assertTrue(GarlavioPreferences.getInstance().mySearchHistory.isEmpty())
    }

    /** A keyword finds songs, artists and playlists; each type has its own tab. */
    @Test
    fun aKeywordFindsEveryTypeOfResult() {
        val (main, tab) = searchTab()
        MainScreen.search(tab, "night")
        val results = MainScreen.page<SearchResultFragment>(main).requireView()
        MainScreen.waitForText(results, "Night Train")
        MainScreen.waitForText(results, "Late night")

        MainScreen.click(results, "Song")
        MainScreen.waitForText(results, "Stone Songs")
    }

    /** When the exact keyword finds nothing, the search is made again on its words. */
    @Test
    fun aKeywordWithoutExactMatchIsSearchedByItsWords() {
        val (main, tab) = searchTab()
        MainScreen.search(tab, "blue light")
        val results = MainScreen.page<SearchResultFragment>(main).requireView()
        MainScreen.waitForText(results, "Blue Hour")
    }

    /** Typing offers names that complete it; one tap searches for it. */
    @Test
    fun suggestionsWhileTyping() {
        val (main, tab) = searchTab()
        tab.findViewById<View>(R.id.search_view).requestFocus()
        MainScreen.search(tab, "bl", submit = false)
        val list = tab.findViewById<RecyclerView>(R.id.recycler_view_auto_complete)
        assertTrue(AppHost.idleUntil(5_000) { MainScreen.texts(list).containsAll(listOf("Blue Hour", "Blue Hours")) })

        MainScreen.click(list, "Blue Hours")
        val results = MainScreen.page<SearchResultFragment>(main).requireView()
        MainScreen.waitForText(results, "Cobalt Trio")
    }

    /** Artists by the first letter of their name and by kind; an unused letter can't be chosen. */
    @Test
    fun artistsByIndex() {
        val (main, tab) = searchTab()
        MainScreen.click(tab, main.getString(R.string.search_browse_artists))
        val browse = MainScreen.page<BrowseSingerFragment>(main).requireView()
        MainScreen.click(browse, "English")
        MainScreen.waitForText(browse, "D")
        assertTrue(!MainScreen.viewWithText(browse, "D")!!.isEnabled)

        MainScreen.click(browse, "B")
        val result = MainScreen.page<PronIndexSearchResultFragment>(main).requireView()
        MainScreen.click(result, "Group")
        MainScreen.waitForText(result, "Basalt")
    }
}
