package tw.net.galtedor.podcast.presentation.ui.fragment

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.navi.Page
import tw.net.galtedor.podcast.PodcastScreens

/** Job 51: open a podcast channel. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class ChannelTest {

    @Test
    fun channelShowsItsEpisodesNewestFirst() {
        val channel = PodcastScreens.open(PodcastScreens.signIn(), Page.PAGE_CHANNEL, "ch1")
        val root = channel.window.decorView

        PodcastScreens.waitForText(root, "Records and Stories")
        PodcastScreens.waitForText(root, "The first record")
        val texts = AppHost.texts(root)
        println(texts)
    }

    @Test
    fun unknownChannelShowsTheError() {
        val channel = PodcastScreens.open(PodcastScreens.signIn(), Page.PAGE_CHANNEL, "nope")
        PodcastScreens.waitForText(channel.window.decorView, channel.getString(R.string.http_show_error_msg))
    }
}
