/*
 * Opens channel ch1 and plays "The first record" until the podcast player is up. It taps the speed
 * button and chooses 1.5x in the dialog that opens. Then it checks three places for the new speed:
 * the ExoPlayer's playback parameters, the icon the speed button draws, and the saved preference
 * that later episodes read.
 */
package tw.net.galtedor.player.presentation.podcast.fragment

import android.widget.ImageView
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens
import tw.net.galtedor.player.presentation.podcast.dialog.PlaybackSpeedDialog
import tw.net.galtedor.podcast.PodcastPlayback
import tw.net.galtedor.podcast.PodcastScreens

/**
 * On the podcast player the user picks a playback speed; the episode plays at it, the speed button shows
 * it, and it is kept for later episodes.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class PlaybackSpeedTest {

    @Test
    fun theChosenSpeedIsPlayedShownAndKept() {
        // Signs in, opens ch1 and returns a channel whose listener pauses the first episode as
        // soon as it plays.
        val channel = PodcastPlayback.channel()
        // The player opens only after the episode has played, so its fragment has a view to
        // search.
        val page = PodcastPlayback.player(channel, "The first record")
        val button = page.requireView().findViewById<ImageView>(R.id.button_speed)

        PlaybackScreens.tap(page.requireView(), page.getString(R.string.player_button_speed))
        // The speed list is a dialog of its own type, so the test waits for it before reading its
        // window.
        assertTrue("no speed list", AppHost.idleUntil { AppHost.dialog() is PlaybackSpeedDialog })
        val speeds = AppHost.dialog()!!.window!!.decorView
        // The option's text must show before it can be clicked.
        PodcastScreens.waitForText(speeds, "1.5x")
        PodcastScreens.clickText(speeds, "1.5x")

        assertTrue(AppHost.idleUntil { channel.player.playbackParameters.speed == 1.5f })
        // The resource id the drawable was created from identifies the 1.5x icon.
        assertTrue(AppHost.idleUntil { shadowOf(button.drawable).createdFromResId == R.drawable.ic_player_playback_speed_x15 })
        assertEquals(1.5f, GarlavioPreferences.getInstance().playbackSpeed)
    }
}
