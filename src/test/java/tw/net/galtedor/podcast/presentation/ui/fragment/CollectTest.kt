/*
 * Tests the collect button on an episode row of channel "ch1". For a signed-in user, two taps put
 * episode "102" into the fake server's favorite set for user 50001 and into PodcastDataHelper's
 * collected state, then take it out again. A guest's tap shows the sign-in alert instead and
 * collects nothing.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.navi.Page
import tw.net.galtedor.media.presentation.PlaybackScreens
import tw.net.galtedor.podcast.PodcastScreens
import tw.net.galtedor.podcast.domain.PodcastDataHelper

/** Collect and uncollect an episode. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class CollectTest {

    /**
     * This is a getter, so every idleUntil check below asks the server data for the set again.
     */
    private val favorites get() = PodcastScreens.server.data().set("favorite/50001")

    @Test
    fun collectAndUncollectAnEpisodeOfAChannel() {
        val root = PodcastScreens.open(PodcastScreens.launch(), Page.PAGE_CHANNEL, "ch1").window.decorView
        PodcastScreens.waitForText(root, "Vinyl comes back")

        PlaybackScreens.tap(PodcastScreens.row(root, "Vinyl comes back"), root.context.getString(R.string.player_button_collect))
        // The wait ends only when the server set and the local collected state agree, so both
        // sides of the collect are checked.
        assertTrue(AppHost.idleUntil { "102" in favorites && PodcastDataHelper.isEpisodeCollected("102") })

        PlaybackScreens.tap(PodcastScreens.row(root, "Vinyl comes back"), root.context.getString(R.string.player_button_collect))
        // The same button is tapped a second time, and both sides must turn back.
        assertTrue(AppHost.idleUntil { "102" !in favorites && !PodcastDataHelper.isEpisodeCollected("102") })
    }

    @Test
    fun aGuestIsAskedToSignInInstead() {
        val channel = PodcastScreens.open(PodcastScreens.launchAsGuest(), Page.PAGE_CHANNEL, "ch1")
        val root = channel.window.decorView
        PodcastScreens.waitForText(root, "Vinyl comes back")

        PlaybackScreens.tap(PodcastScreens.row(root, "Vinyl comes back"), root.context.getString(R.string.player_button_collect))

        PodcastScreens.waitForText(root, channel.getString(R.string.un_available_function_login_alert))
        assertFalse(PodcastDataHelper.isEpisodeCollected("102"))
    }
}
