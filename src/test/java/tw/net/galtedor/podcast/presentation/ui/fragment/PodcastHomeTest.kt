/*
 * Checks the podcast tab of a freshly launched app: it waits for the daily-picks heading, then
 * looks for the picked titles among all texts on screen.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.podcast.PodcastScreens

/** The podcast tab, with the day's picks of the server. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class PodcastHomeTest {

    @Test
    fun podcastTabShowsTheDailyPicks() {
        val root = PodcastScreens.podcastTab(PodcastScreens.launch(), mine = false)

        PodcastScreens.waitForText(root, "Daily picks")
        // containsAll ignores order and extra texts, so other rows on the tab don't fail the test.
        assertTrue(AppHost.texts(root).containsAll(listOf("Records and Stories", "A potter's morning", "Music stories", "New channels")))
    }
}
