/*
 * Opens the podcaster page through the app's page navigation with a podcaster id and reads the
 * decor view of the returned activity. A known id shows the name, channels and introduction. An
 * unknown id shows the server's message. A short introduction hides the read-more control.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.view.View
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.navi.Page
import tw.net.galtedor.podcast.PodcastScreens

/** Open a podcaster's page. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class PodcasterDetailTest {

    @Test
    fun podcasterShowsTheirChannels() {
        // The id goes to the page as its argument; "p1" is one the test data answers with Mia
        // Chen.
        val root = PodcastScreens.open(PodcastScreens.launch(), Page.PAGE_PODCASTER, "p1").window.decorView

        PodcastScreens.waitForText(root, "Mia Chen")
        PodcastScreens.waitForText(root, "Jazz Notes")
        assertTrue("Records and Stories" in AppHost.texts(root))
    }

    @Test
    fun unknownPodcasterShowsTheServersMessage() {
        val root = PodcastScreens.open(PodcastScreens.launch(), Page.PAGE_PODCASTER, "nope").window.decorView

        PodcastScreens.waitForText(root, "No podcaster has this id.")
    }

    @Test
    fun shortIntroductionHasNoReadMore() {
        val root = PodcastScreens.open(PodcastScreens.launch(), Page.PAGE_PODCASTER, "p1").window.decorView

        PodcastScreens.waitForText(root, "Talks about music history.")
        // The read_more visibility is waited on for up to two seconds; idleUntil's result is
        // ignored, and the assertion below decides.
        AppHost.idleUntil(2_000) { root.findViewById<View>(R.id.read_more).visibility == View.GONE }

        assertEquals(View.GONE, root.findViewById<View>(R.id.read_more).visibility)
    }
}
