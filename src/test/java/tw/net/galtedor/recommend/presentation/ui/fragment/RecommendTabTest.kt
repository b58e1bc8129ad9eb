package tw.net.galtedor.recommend.presentation.ui.fragment

import android.view.View
import android.view.ViewGroup
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.activity.MainScreen

/**
 * The recommendation tab, and the pick-your-artists guide that its first visit
 * opens for a user who follows no artist.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PlatformMediaController::class])
class RecommendTabTest {

    private fun openTab(): Pair<MainActivity, View> {
        val main = MainScreen.open("alice", "alice-pass")
        MainScreen.click(main, R.id.button_a)
        return main to MainScreen.shown<RecommendSingerFragment>(main).requireView()
    }

    /** Taps the picture beside an artist's name in the guide. */
    private fun pick(guide: View, name: String) {
        MainScreen.waitForText(guide, name)
        val slot = MainScreen.viewWithText(guide, name)!!.parent as ViewGroup
        MainScreen.find(slot) { it.isClickable }!!.performClick()
        AppHost.idleUntil(300) { false }
    }

    /** After the guide is put aside, the tab shows the user's blocks from the server. */
    @Test
    fun recommendationsShowTheBlocksOfTheUser() {
        val (main, guide) = openTab()
        MainScreen.click(guide, main.getString(R.string.search_close))
        MainScreen.page<RecommendFragment>(main)
        MainScreen.waitForText(main, "From artists you follow")
        MainScreen.waitForText(main, "Right now")
        MainScreen.waitForText(main, "Year in review")
    }

    /** The picked artists are followed on the server and the user is told so. */
    @Test
    fun pickedArtistsAreFollowed() {
        val (main, guide) = openTab()
        pick(guide, "Basalt")
        MainScreen.click(guide, main.getString(R.string.search_follow_selected_artists))

        assertTrue(AppHost.idleUntil { MainScreen.server.data().set("follow/singer/50001").isNotEmpty() })
        assertEquals(setOf("1002"), MainScreen.server.data().set("follow/singer/50001"))
        MainScreen.waitForText(main, "Following Basalt")
    }

    /** A search that finds no artist shows the empty row instead of artists. */
    @Test
    fun aSearchWithoutMatchShowsTheEmptyRow() {
        val (main, guide) = openTab()
        MainScreen.waitForText(guide, "Aurora Lane")
        MainScreen.search(guide, "zzz")
        MainScreen.waitForText(guide, main.getString(R.string.search_no_artists_found))
        assertTrue(MainScreen.viewWithText(guide, "Aurora Lane") == null)
    }
}
