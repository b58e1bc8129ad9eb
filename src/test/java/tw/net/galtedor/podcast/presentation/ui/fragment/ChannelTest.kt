/*
 * Tests the channel page by opening channel "ch1" or an unknown id through PodcastScreens on a
 * launched main screen, then reading the decor view's texts once an expected text has appeared.
 * The first test checks the channel name, the podcaster, the tags and the episode order. The
 * second checks the error for an unknown id. The third holds back the fake server's channel
 * response, recreates the page, then releases the response and checks the loaded state.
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
import tw.net.galtedor.common.MaterialActivity
import tw.net.galtedor.navi.NavigationObserver
import tw.net.galtedor.navi.Page
import tw.net.galtedor.podcast.PodcastScreens

/** Open a podcast channel. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ChannelTest {

    @Test
    fun channelShowsItsPodcasterAndEpisodesNewestFirst() {
        val root = PodcastScreens.open(PodcastScreens.launch(), Page.PAGE_CHANNEL, "ch1").window.decorView

        PodcastScreens.waitForText(root, "Vinyl comes back")
        val texts = AppHost.texts(root)
        assertTrue(texts.containsAll(listOf("Records and Stories", "Mia Chen", "#history", "#jazz")))
        // Newest first is checked as screen order: in the collected texts, "Lost tapes" must come
        // before "Vinyl comes back".
        assertTrue(texts.indexOf("Lost tapes") < texts.indexOf("Vinyl comes back"))
    }

    @Test
    fun unknownChannelShowsTheError() {
        val channel = PodcastScreens.open(PodcastScreens.launch(), Page.PAGE_CHANNEL, "nope")
        PodcastScreens.waitForText(channel.window.decorView, "No channel has this id.")
    }

    /** A channel page made again while its channel is still on its way shows the channel once it comes. */
    @Test
    fun channelRecreatedWhileLoadingShowsItOnceItComes() {
        val main = PodcastScreens.launch()
        // Any path added to the server's "held" set is kept back until it is removed, so the steps
        // must run in this order: hold, navigate, recreate, release.
        val held = PodcastScreens.server.data().set("held")
        held.add("channel/ch1")
        NavigationObserver(main).onChanged(Page(Page.PAGE_CHANNEL, "ch1"))
        val page = AppHost.start(MaterialActivity::class.java, AppHost.startedIntent(MaterialActivity::class.java))
        page.recreate()
        held.remove("channel/ch1")

        val root = page.get().window.decorView
        PodcastScreens.waitForText(root, "Vinyl comes back")
        // After the load the progress bar must be GONE, so the recreated page must not keep
        // showing the spinner it started with.
        assertEquals(View.GONE, root.findViewById<View>(R.id.progress_bar).visibility)
    }
}
