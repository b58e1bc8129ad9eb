/*
 * Tests following from the channel and podcaster pages. A click on the follow word changes the
 * fake server's follow set for user 50001. On the channel page it also changes the activated state
 * of the R.id.follow view. A guest gets the sign-in alert, and the guest's set, keyed "g1", stays
 * empty.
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

/** Follow and unfollow a channel or a podcaster. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class FollowTest {

    /**
     * This is a getter, so each wait condition reads the server's channel follow set again.
     */
    private val follows get() = PodcastScreens.server.data().set("follow/channel/50001")

    @Test
    fun followAndUnfollowAChannel() {
        val channel = PodcastScreens.open(PodcastScreens.launch(), Page.PAGE_CHANNEL, "ch1")
        val root = channel.window.decorView
        PodcastScreens.waitForText(root, "Records and Stories")
        val follow = root.findViewById<View>(R.id.follow)
        // The same word is clicked both times, so the followed state is checked through the view's
        // activation rather than its text.
        val word = channel.getString(R.string.podcast_follow)

        PodcastScreens.clickText(root, word)
        // Both the server set and the view's activated state must change before the wait ends.
        assertTrue(AppHost.idleUntil { "ch1" in follows && follow.isActivated })

        AppHost.idleUntil(600) { false }
        PodcastScreens.clickText(root, word)
        assertTrue(AppHost.idleUntil { "ch1" !in follows && !follow.isActivated })
    }

    @Test
    fun followAPodcaster() {
        val podcaster = PodcastScreens.open(PodcastScreens.launch(), Page.PAGE_PODCASTER, "p2")
        val root = podcaster.window.decorView
        PodcastScreens.waitForText(root, "Ken Wu")

        PodcastScreens.clickText(root, podcaster.getString(R.string.podcast_follow))

        assertTrue(AppHost.idleUntil { "p2" in PodcastScreens.server.data().set("follow/poder/50001") })
        // The set must hold exactly "p2", so one click adds one podcaster and nothing else.
        assertEquals(setOf("p2"), PodcastScreens.server.data().set("follow/poder/50001").toSet())
    }

    @Test
    fun aGuestIsAskedToSignInInstead() {
        val channel = PodcastScreens.open(PodcastScreens.launchAsGuest(), Page.PAGE_CHANNEL, "ch1")
        val root = channel.window.decorView
        PodcastScreens.waitForText(root, "Records and Stories")

        PodcastScreens.clickText(root, channel.getString(R.string.podcast_follow))

        PodcastScreens.waitForText(root, channel.getString(R.string.un_available_function_login_alert))
        // The guest's set is checked after the alert shows, so a follow that slipped through would
        // be seen.
        assertTrue(PodcastScreens.server.data().set("follow/channel/g1").isEmpty())
    }
}
