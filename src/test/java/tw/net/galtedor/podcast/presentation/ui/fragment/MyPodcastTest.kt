/*
 * Tests the user's own podcast tab against earlier use set up before each test. The fake server
 * gets followed channel "ch3", followed podcaster "p2" and collected episodes "101" and "201" for
 * user 50001. Room gets play rows for "201" (finished) and "999" (not finished). Each test opens
 * the tab through myPodcast and checks the summary, the follow, recent and collection lists, a
 * locked row being unlocked, and the finished list after its only episode is withdrawn.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.persistence.entity.PodcastChannel
import tw.net.galtedor.persistence.entity.PodcastCreator
import tw.net.galtedor.persistence.entity.PodcastEpisode
import tw.net.galtedor.persistence.entity.PodcastPlayInfo
import tw.net.galtedor.podcast.PodcastScreens
import tw.net.galtedor.podcast.presentation.ui.adapter.CommonEpisodeAdapter
import tw.net.galtedor.podcast.presentation.ui.adapter.MyPodcastAdapter
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastRecentPlayedViewModel

/**
 * "my podcast" with what the user followed and collected on the server earlier
 * and what they played on this phone (the rows the player keeps).
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class MyPodcastTest {

    /**
     * Runs before every test, so each one starts from the same server sets and play rows.
     */
    @Before
    fun earlierUse() {
        val data = PodcastScreens.server.data()
        data.set("follow/channel/50001").add("ch3")
        data.set("follow/poder/50001").add("p2")
        data.set("favorite/50001").addAll(listOf("101", "201"))
        val dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).podcastDao
        val now = System.currentTimeMillis()
        // Each play is stored as an episode, its play info for user 50001 stamped with `now`,
        // channel "ch2" and creator "p2". Both rows therefore share one timestamp and one channel.
        fun played(id: String, title: String, finished: Boolean) = dao.insertOrUpdatePlayInfoData(
            PodcastEpisode(id, title, "", "", "", "", 0, 1000, "", dataSource = "podcast", podcasterId = "p2", channelId = "ch2"),
            PodcastPlayInfo(id, "50001", now, 500, finished), PodcastChannel("ch2", "Makers Talk"), PodcastCreator("p2", "Ken Wu"))
        // The DAO writes run on a joined thread, because Room by default refuses main-thread
        // access.
        thread {
            played("201", "A potter's morning", finished = true)
            played("999", "An older talk", finished = false)
        }.join()
    }

    /**
     * Returns the main activity with the tab's view, so tests can both read the page and look up
     * the fragments it opens.
     */
    private fun myPodcast() = PodcastScreens.launch().let { it to PodcastScreens.podcastTab(it, mine = true) }

    /**
     * Walks the tree depth first and skips any subtree whose root is not shown, so a count view
     * inside a hidden row is not collected. The result keeps layout order.
     */
    private fun shownViews(root: View, id: Int): List<View> =
        if (!root.isShown) emptyList()
        else (if (root.id == id) listOf(root) else emptyList()) +
            ((root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shownViews(g.getChildAt(it), id) } } ?: emptyList())

    /** Recent plays, followed channels, and the download and collection counts. */
    @Test
    fun myPodcastShowsRecentFollowedAndCounts() {
        val (_, page) = myPodcast()

        PodcastScreens.waitForText(page, "Jazz Notes")
        val texts = AppHost.texts(page)
        assertTrue(texts.containsAll(listOf("A potter's morning", "An older talk")))
        // Expects "0" downloads, since none were seeded, and then "2" collected, for "101" and
        // "201" on the server. This also fixes the download count's place before the collection
        // count.
        assertEquals(listOf("0", "2"), shownViews(page, R.id.count).map { (it as android.widget.TextView).text.toString() })
    }

    /** The followed channels, then the followed podcasters. */
    @Test
    fun followListsShowChannelsAndPodcasters() {
        val (main, page) = myPodcast()
        PodcastScreens.waitForText(page, "Jazz Notes")

        PodcastScreens.clickText(page, main.getString(R.string.podcast_follow_more))

        val follow = PodcastScreens.page<FollowDetailFragment>(main).requireView()
        PodcastScreens.waitForText(follow, "Jazz Notes")
        PodcastScreens.waitForText(follow, "Ken Wu")
    }

    /** Episodes played partly, and those played to the end. */
    @Test
    fun recentListsShowPlayedAndFinished() {
        val (main, page) = myPodcast()
        PodcastScreens.waitForText(page, "An older talk")

        PodcastScreens.clickText(page, main.getString(R.string.podcast_recent_play_more))

        PodcastScreens.page<RecentPlayedDetailFragment>(main)
        // The two lists live in child fragment managers under the detail page, so the child
        // fragments of every top-level fragment are searched.
        val lists = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        val played = lists.filterIsInstance<RecentPlayedListFragment>().single().requireView()
        val finished = lists.filterIsInstance<RecentPlayFinishedListFragment>().single().requireView()
        PodcastScreens.waitForText(played, "An older talk")
        PodcastScreens.waitForText(finished, "A potter's morning")
        // The unfinished "999" may show only in the played list and the finished "201" only in the
        // finished list.
        assertTrue("A potter's morning" !in AppHost.texts(played))
        assertTrue("An older talk" !in AppHost.texts(finished))
    }

    /** The collected episodes, from the server's list of the user. */
    @Test
    fun collectionListsTheCollectedEpisodes() {
        val (main, page) = myPodcast()
        PodcastScreens.waitForText(page, "2")

        PodcastScreens.clickText(page, "2")

        val collection = PodcastScreens.page<MyCollectionFragment>(main).requireView()
        PodcastScreens.waitForText(collection, "The first record")
        PodcastScreens.waitForText(collection, "A potter's morning")
    }

    /** A locked recent play whose episode is authorized again loses its mask and shows its play button. */
    @Test
    fun aRecentPlayAuthorizedAgainIsUnlocked() {
        val (_, page) = myPodcast()
        PodcastScreens.waitForText(page, "An older talk")
        // Finds the page's MyPodcastAdapter and the list behind the "An older talk" row, so the
        // item can be changed in place and its index refreshed.
        val screen = (PodcastScreens.find(page) { it is RecyclerView && it.adapter is MyPodcastAdapter } as RecyclerView).adapter as MyPodcastAdapter
        val episodes = ((PodcastScreens.row(page, "An older talk").parent as RecyclerView).adapter as CommonEpisodeAdapter).currentList
        val index = episodes.indexOfFirst { it.id == "999" }
        val row = { PodcastScreens.row(page, "An older talk") }
        // No flow of the app changes a shown recent play's authorization, so the item is changed and the page's status refresh called.
        fun authorized(authorized: Boolean) = episodes[index].let { it.isAuthorized = authorized; screen.updateEpisode(index) }

        authorized(false)
        // A locked item must first show its mask, so that the unlock below starts from a real
        // locked state.
        assertTrue(AppHost.idleUntil { row().findViewById<View>(R.id.maskView).isShown })
        authorized(true)

        // Once the item is authorized again and refreshed, the mask must be hidden and the play
        // button shown.
        assertTrue(AppHost.idleUntil { !row().findViewById<View>(R.id.maskView).isShown })
        assertTrue(row().findViewById<View>(R.id.playButton).isShown)
    }

    /** The finished list whose only episode was withdrawn shows the empty message, not the old count, after a collection sync. */
    @Test
    fun finishedListCountFollowsTheSyncedList() {
        val (main, page) = myPodcast()
        PodcastScreens.waitForText(page, "An older talk")
        PodcastScreens.clickText(page, main.getString(R.string.podcast_recent_play_more))
        val finished = PodcastScreens.page<RecentPlayedDetailFragment>(main).childFragmentManager.fragments
            .filterIsInstance<RecentPlayFinishedListFragment>().single()
        val list = finished.requireView()
        // This is the count text for the one finished episode, "201", shown before the change.
        PodcastScreens.waitForText(list, "1集")

        // Marks "201" as not authorized in Room on a joined thread, and then the list is queried
        // again until it is empty.
        thread { AppDatabase.getInstance(RuntimeEnvironment.getApplication()).podcastDao.updateEpisodeAuth("201", false) }.join()
        // The page queries its list again when a podcast's play state changes; here it is asked directly.
        val query = finished.getViewModel<PodcastRecentPlayedViewModel>().apply { queryEpisodeList(true) }
        assertTrue(AppHost.idleUntil { query.episodeList.value!!.isEmpty() })
        // The old row is still on screen, and tapping its collect button brings the collection
        // sync that the page must follow.
        PodcastScreens.clickText(PodcastScreens.row(list, "A potter's morning"), main.getString(R.string.player_button_collect))

        PodcastScreens.waitForText(list, main.getString(R.string.podcast_recent_empty))
        // No text may still end in the count suffix, so the old "1集" count is gone along with the
        // row.
        assertTrue(AppHost.texts(list).none { it.endsWith("集") })
    }
}
