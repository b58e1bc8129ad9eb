package tw.net.galtedor.player.presentation

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens

/**
 * Job 70: while a chart plays, the toolbar's now-playing icon opens the now-playing screen, which shows the song and its
 * artist, moves on when the user taps next, and steps the play mode on when the user taps it.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class])
class NowPlayingTest {

    @Test
    fun theScreenShowsTheSongPlayingAndNextMovesOn() {
        val playing = PlaybackScreens.playFromChart()
        val root = PlaybackScreens.player(playing.main).window.decorView
        val title = root.findViewById<TextView>(R.id.text_view_media_title)
        val artist = root.findViewById<TextView>(R.id.text_view_media_subtitle)
        // The songs are a second long, so the screen may already show a later song of the chart.
        val chart = listOf("Night Train" to "Basalt", "Morning Road" to "Aurora Lane", "Blue Hour" to "Cobalt Trio",
            "Paper Boats" to "Aurora Lane", "Granite" to "Basalt", "Last Call" to "Cobalt Trio")
        assertTrue(AppHost.idleUntil {
            (title.text.toString() to artist.text.toString()) in chart &&
                title.text.toString() == playing.model.metadata.value?.description?.title
        })
        val next = chart[(chart.indexOfFirst { it.first == title.text.toString() } + 1) % chart.size]

        root.findViewById<View>(R.id.button_next).performClick()
        assertTrue(AppHost.idleUntil { title.text.toString() == next.first && artist.text.toString() == next.second })

        // Repeat all, the mode a list starts in, steps on to shuffle all.
        root.findViewById<View>(R.id.button_repeat_mode).performClick()
        assertTrue(AppHost.idleUntil { playing.model.shuffleMode.value == PlaybackStateCompat.SHUFFLE_MODE_ALL })
    }
}
