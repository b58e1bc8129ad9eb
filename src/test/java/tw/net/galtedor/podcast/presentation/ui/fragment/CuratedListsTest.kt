/*
 * Tests three lists reached from the podcast tab rather than the user's own tab: a topic, an event
 * and the new channels. fromPodcastTab clicks the named item and returns the main activity. Each
 * test then looks up the opened fragment on that activity and checks which channels it shows and,
 * for two of the lists, their order.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.podcast.PodcastScreens

/** The lists the podcast tab leads to, a topic, an event and the new channels. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class CuratedListsTest {

    /**
     * `also` returns the launched activity, not the tab view, so callers can find the opened
     * fragment through it.
     */
    private fun fromPodcastTab(item: String) = PodcastScreens.launch().also {
        val home = PodcastScreens.podcastTab(it, mine = false)
        PodcastScreens.waitForText(home, item)
        PodcastScreens.clickText(home, item)
    }

    /** The channels of a topic. */
    @Test
    fun topicListsItsChannels() {
        val main = fromPodcastTab("Music")

        val page = PodcastScreens.page<ThemeChannelFragment>(main).requireView()
        PodcastScreens.waitForText(page, "Records and Stories")
        PodcastScreens.waitForText(page, "Jazz Notes")
        assertFalse("Makers Talk" in AppHost.texts(page))
    }

    /** An event lists its channels in its own order. */
    @Test
    fun eventListsItsChannelsInOrder() {
        val main = fromPodcastTab("Music stories")

        val page = PodcastScreens.page<EventListFragment>(main).requireView()
        PodcastScreens.waitForText(page, "Jazz Notes")
        val texts = AppHost.texts(page)
        assertFalse("Makers Talk" in texts)
        // Filtering the texts down to the two names keeps only their page order, so other text on
        // the page cannot break the check. The event's own order puts "Records and Stories" first.
        assertEquals(listOf("Records and Stories", "Jazz Notes"), texts.filter { it == "Records and Stories" || it == "Jazz Notes" })
    }

    /** The newest channels first. */
    @Test
    fun newChannelsComeNewestFirst() {
        val main = fromPodcastTab("New channels")

        val page = PodcastScreens.page<PodcastNewChannelListFragment>(main).requireView()
        PodcastScreens.waitForText(page, "Records and Stories")
        val texts = AppHost.texts(page)
        // Filtering by a set keeps screen order. The expected newest-first order is "Jazz Notes",
        // then "Makers Talk", then "Records and Stories".
        assertEquals(listOf("Jazz Notes", "Makers Talk", "Records and Stories"),
            texts.filter { it in setOf("Records and Stories", "Makers Talk", "Jazz Notes") })
    }
}
