/*
 * Tests the episode detail page in two ways. One tap on an episode of channel "ch1" must show its
 * description and put an EpisodeDetailFragment in the activity. The fragment is also started
 * directly with the unknown id "404", and the server's error message must appear on it.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.os.Bundle
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.navi.Page
import tw.net.galtedor.podcast.PodcastScreens
import tw.net.galtedor.v10.utils.FragmentUtil

/** Open an episode's detail from its channel. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class EpisodeDetailTest {

    @Test
    fun episodeDetailShowsItsDescriptionAndChannel() {
        val channel = PodcastScreens.open(PodcastScreens.launch(), Page.PAGE_CHANNEL, "ch1")
        val root = channel.window.decorView
        PodcastScreens.waitForText(root, "Vinyl comes back")

        PodcastScreens.clickText(root, "Vinyl comes back")

        PodcastScreens.waitForText(root, "Why vinyl is back.")
        assertTrue(channel.supportFragmentManager.fragments.any { it is EpisodeDetailFragment })
    }

    @Test
    fun unknownEpisodeShowsTheServersMessage() {
        val channel = PodcastScreens.open(PodcastScreens.launch(), Page.PAGE_CHANNEL, "ch1")
        PodcastScreens.waitForText(channel.window.decorView, "Vinyl comes back")

        // as a CMS item or a link opens an episode
        val bundle = Bundle().apply { putString("episode_id", "404") }
        FragmentUtil.startFragment(channel.supportFragmentManager, EpisodeDetailFragment(), R.id.container, bundle, true)

        PodcastScreens.waitForText(PodcastScreens.page<EpisodeDetailFragment>(channel).requireView(), "No episode has this id.")
    }
}
