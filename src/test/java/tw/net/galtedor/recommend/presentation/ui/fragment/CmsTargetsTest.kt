package tw.net.galtedor.recommend.presentation.ui.fragment

import android.view.View
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.activity.MainScreen

/**
 * A card of a CMS block opens its page, here the time-period, year-review and
 * mood song lists that the server computes for the user.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp-xhdpi", shadows = [PlatformMediaController::class])
class CmsTargetsTest {

    /** The recommendation tab of a member, with its first-visit guide put aside. */
    private fun recommendTab(): MainActivity {
        val main = MainScreen.open("alice", "alice-pass")
        MainScreen.click(main, R.id.button_a)
        MainScreen.shown<RecommendSingerFragment>(main).requireView().findViewById<View>(R.id.cancel).performClick()
        MainScreen.waitForText(main, "Right now")
        return main
    }

    /** A card of the overview opens the page its action names. */
    @Test
    fun anOverviewCardOpensItsPage() {
        val main = MainScreen.open("alice", "alice-pass")
        MainScreen.click(main, "Focus")
        MainScreen.page<ScenarioFragment>(main)
        MainScreen.waitForText(main, "Blue Hour")
    }

    /** A card whose action lacks its parameter tells the user instead of opening a page. */
    @Test
    fun aCardWithoutItsParameterShowsTheDataError() {
        val main = recommendTab()
        MainScreen.clickAndSee(MainScreen.root(main), "Any mood", main.getString(R.string.api_data_error))
        MainScreen.page<RecommendFragment>(main)
    }

    /** The morning list holds the songs the server picks for the morning. */
    @Test
    fun aTimePeriodCardOpensItsSongs() {
        val main = recommendTab()
        MainScreen.click(main, "Morning")
        MainScreen.page<TimePeriodFragment>(main)
        MainScreen.waitForText(main, "Morning Road")
        MainScreen.waitForText(main, "Paper Boats")
    }

    /** The year in review opens with its title from the server. */
    @Test
    fun theYearReviewCardOpensTheReview() {
        val main = recommendTab()
        MainScreen.click(main, "Year in review")
        MainScreen.page<YearReviewFragment>(main)
        MainScreen.waitForText(main, "Your year in review")
        MainScreen.waitForText(main, "6 songs")
    }

    /** A mood card opens the songs of that mood. */
    @Test
    fun aMoodCardOpensTheSongsOfTheMood() {
        val main = recommendTab()
        MainScreen.click(main, "Sleep")
        MainScreen.page<ScenarioFragment>(main)
        MainScreen.waitForText(main, "Last Call")
    }

    /** A card that plays an artist's popular songs keeps the loading bar on until the songs have come. */
    @Test
    fun aPlayCardShowsLoadingUntilItsSongsCome() {
        val main = recommendTab()
        val progress = main.findViewById<View>(R.id.progress_bar)
        MainScreen.waitForText(main, "Aurora Lane hits")
        val card = MainScreen.viewWithText(MainScreen.root(main), "Aurora Lane hits")
        // Tapped here rather than with MainScreen.click, which lets the answer in before the check.
        generateSequence(card as View?) { it.parent as? View }.first { it.isClickable }.performClick()
        assertEquals("no loading while the songs are on their way", View.VISIBLE, progress.visibility)
        CatalogueScreens.waitForPlaying(main, "Paper Boats")
        assertEquals("still loading once the songs play", View.GONE, progress.visibility)
    }
}
