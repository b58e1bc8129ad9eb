package tw.net.galtedor.player.presentation

import android.support.v4.media.session.PlaybackStateCompat
import android.widget.TextView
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
import tw.net.galtedor.player.presentation.music.fragment.PlayerFragment

/**
 * While a chart plays, the toolbar's now-playing icon opens the now-playing screen, which shows the song and its
 * artist, moves on when the user taps next, and steps the play mode on when the user taps it.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class NowPlayingTest {

    @Test
    fun theScreenShowsTheSongPlayingAndNextMovesOn() {
        val playing = PlaybackScreens.playFromChart()
        playing.model.pause()
        val player = PlaybackScreens.player(playing.main)
        var page: PlayerFragment? = null
        assertTrue(AppHost.idleUntil {
            page = player.supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().firstOrNull { it.view != null }
            page != null
        })
        val root = page!!.requireView()
        val title = root.findViewById<TextView>(R.id.text_view_media_title)
        val artist = root.findViewById<TextView>(R.id.text_view_media_subtitle)
        assertTrue(AppHost.idleUntil { title.text.toString() == "Night Train" && artist.text.toString() == "Basalt" })

        PlaybackScreens.tap(root, player.getString(R.string.player_button_next))
        assertTrue(AppHost.idleUntil { title.text.toString() == "Morning Road" && artist.text.toString() == "Aurora Lane" })

        // Repeat all, the mode a list starts in, steps on to shuffle all.
        PlaybackScreens.tap(root, player.getString(R.string.player_button_repeat_mode))
        assertTrue(AppHost.idleUntil { playing.model.shuffleMode.value == PlaybackStateCompat.SHUFFLE_MODE_ALL })
    }
}
