/*
 * Plays a chart, opens the player and waits for its player fragment to have a view. It reads the
 * media id of the song playing, then taps the share button. It checks that the started chooser
 * wraps a send intent whose text is the song's share link.
 */
package tw.net.galtedor.player.presentation.music.fragment

import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens

/** The share button of the now-playing screen hands the link of the song playing to the system's share sheet. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class ShareSongTest {

    @Test
    fun shareSendsTheLinkOfTheSongPlaying() {
        val playing = PlaybackScreens.playFromChart()
        val player = PlaybackScreens.player(playing.main)
        var page: PlayerFragment? = null
        // The poll runs until a player fragment exists and has created its view, since the share
        // button lives in that view.
        assertTrue(AppHost.idleUntil {
            page = player.supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().firstOrNull { it.view != null }
            page != null
        })
        // The id is read before the tap, so the link is compared with the song that was current
        // when shared.
        val id = playing.model.metadata.value!!.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        PlaybackScreens.tap(page!!.requireView(), player.getString(R.string.player_button_share))
        var chooser: Intent? = null
        // The share sheet starts as a chooser intent, and the intent offered for sharing is inside
        // it.
        assertTrue(AppHost.idleUntil { AppHost.nextStarted()?.takeIf { it.action == Intent.ACTION_CHOOSER }?.also { chooser = it } != null })
        // The untyped getParcelableExtra is deprecated on newer platforms, hence the suppression.
        @Suppress("DEPRECATION")
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(String.format(ApiURL.SHARE_SONG_ITEM_URL, id), share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
