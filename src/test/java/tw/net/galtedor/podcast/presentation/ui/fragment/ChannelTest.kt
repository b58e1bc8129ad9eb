package tw.net.galtedor.podcast.presentation.ui.fragment

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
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
        assertTrue(texts.indexOf("Lost tapes") < texts.indexOf("Vinyl comes back"))
    }

    @Test
    fun unknownChannelShowsTheError() {
        val channel = PodcastScreens.open(PodcastScreens.launch(), Page.PAGE_CHANNEL, "nope")
        PodcastScreens.waitForText(channel.window.decorView, "No channel has this id.")
    }
}
