/*
 * Plays a chart, pauses it, opens the player and turns its pager to the queue page. Once the
 * queue's count and its last song show, it taps a queued song and waits until the media service
 * reports that song's media id as playing.
 */
package tw.net.galtedor.player.presentation.music.fragment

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
import tw.net.galtedor.media.presentation.PlaybackScreens.playing
import tw.net.galtedor.v10.activity.MainScreen

/** The queue page of the now-playing screen lists the songs queued; a tapped one plays. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class QueueTest {

    @Test
    fun theQueueListsTheChartAndPlaysATappedSong() {
        val chart = PlaybackScreens.playFromChart()
        PlaybackScreens.pause(chart)
        val player = PlaybackScreens.player(chart.main)
        // Page 2 of the player's pager is the queue page.
        player.findViewById<ViewPager2>(R.id.view_pager).currentItem = 2
        val root = player.window.decorView
        // Waiting for both the count and the last row means the list has bound every queued song
        // before the tap.
        MainScreen.waitForText(root, "6 songs in queue")
        MainScreen.waitForText(root, "Last Call")

        MainScreen.click(root, "Granite")
        // playing reads the media id the service reports; the expected value is the one for the
        // tapped song.
        assertTrue(AppHost.idleUntil { playing(chart.service) == "s3003-a2002-b1002" })
    }
}
