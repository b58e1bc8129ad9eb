/*
 * Tests the hashtag page reached by clicking "#jazz" on channel "ch1". HashTagFragment holds child
 * pages for channels and for episodes. Each must list the tagged items and leave out an untagged
 * one.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.navi.Page
import tw.net.galtedor.podcast.PodcastScreens

/** The channels and the episodes of a hashtag, opened from a channel's tag. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class HashTagTest {

    @Test
    fun aTagListsItsChannelsAndTheirEpisodes() {
        val channel = PodcastScreens.open(PodcastScreens.launch(), Page.PAGE_CHANNEL, "ch1")
        PodcastScreens.waitForText(channel.window.decorView, "#jazz")

        PodcastScreens.clickText(channel.window.decorView, "#jazz")

        val pages = PodcastScreens.page<HashTagFragment>(channel).childFragmentManager
        // Both child pages must have a view before requireView is called, since requireView throws
        // for a fragment without one.
        AppHost.idleUntil { pages.fragments.count { it.view != null } == 2 }
        // `single` fails if the child manager holds no channel page or more than one.
        val channels = pages.fragments.filterIsInstance<HashTagChannelFragment>().single().requireView()
        PodcastScreens.waitForText(channels, "Records and Stories")
        PodcastScreens.waitForText(channels, "Jazz Notes")
        assertFalse("Makers Talk" in AppHost.texts(channels))
        val episodes = pages.fragments.filterIsInstance<HashTagEpisodeFragment>().single().requireView()
        PodcastScreens.waitForText(episodes, "Blue notes")
        PodcastScreens.waitForText(episodes, "The first record")
        assertFalse("A potter's morning" in AppHost.texts(episodes))
    }
}
