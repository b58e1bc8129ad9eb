/*
 * Plays a chart, pauses it, opens the player and turns its pager to the lyrics page. It then waits
 * until the window shows two lines of the song's lyrics.
 */
package tw.net.galtedor.player.presentation.common.fragment

import androidx.viewpager2.widget.ViewPager2
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens

/** The lyrics page of the now-playing screen shows the lyrics of the song, from the server. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class LyricsTest {

    @Test
    fun theLyricsPageShowsTheLinesOfTheSong() {
        val playing = PlaybackScreens.playFromChart()
        playing.model.pause()
        val player = PlaybackScreens.player(playing.main)
        // Page 0 of the player's pager is the lyrics page.
        player.findViewById<ViewPager2>(R.id.view_pager).currentItem = 0
        val root = player.window.decorView
        // Both lines must show in the same pass, and on failure the message lists every text on
        // screen.
        assertTrue("the lyrics page shows ${AppHost.texts(root)}", AppHost.idleUntil {
            AppHost.texts(root).any { it.contains("Night train running through the rain") } &&
                AppHost.texts(root).any { it.contains("Take me home again") }
        })
    }
}
