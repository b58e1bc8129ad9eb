package tw.net.galtedor.media.presentation.viewmodel

import android.support.v4.media.session.PlaybackStateCompat
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.media.event.QueueEvent
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens
import tw.net.galtedor.media.presentation.PlaybackScreens.playing

/**
 * A chart opened to play (as the app's link to it does) hands its songs to MediaViewModel; the media service fetches each song from
 * the server and plays it, the next one when it ends, and follows skip, seek and the play mode.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class PlaySongTest {

    @Test
    fun aListPlaysSongAfterSongAndFollowsSkipSeekAndPlayMode() {
        val chart = PlaybackScreens.playFromChart()
        val (service, model) = chart.service to chart.model
        assertTrue(service.exoPlayer.currentMediaItem!!.playbackProperties!!.uri.toString().endsWith("/media/tone-a.wav"))
        // Night Train ends and the next one of the chart follows.
        PlaybackScreens.seekNearEnd(chart)
        assertTrue(AppHost.idleUntil { playing(service) == "s3001-a2001-b1001" })

        // repeat all -> shuffle all -> repeat one: from then on a song that ends starts again
        model.setRepeatMode()
        assertTrue(AppHost.idleUntil { model.shuffleMode.value == PlaybackStateCompat.SHUFFLE_MODE_ALL })
        model.setRepeatMode()
        assertTrue(AppHost.idleUntil { model.repeatMode.value == PlaybackStateCompat.REPEAT_MODE_ONE })
        assertEquals(PlaybackStateCompat.SHUFFLE_MODE_NONE, model.shuffleMode.value)
        PlaybackScreens.seekNearEnd(chart)
        // The song is back in its first seconds. On a loaded machine the clock's 100 ms steps can pass
        // a whole second between two checks, so the window is wider than that.
        assertTrue("the song does not start again", AppHost.idleUntil { service.exoPlayer.currentPosition < 10_000 && service.exoPlayer.isPlaying })
        assertEquals("s3001-a2001-b1001", playing(service))

        model.skipToPrevious()
        assertTrue(AppHost.idleUntil { playing(service) == "s3004-a2002-b1002" })
        model.seekTo(600)
        assertTrue(AppHost.idleUntil { service.exoPlayer.currentPosition >= 600 })
    }

    @Test
    fun aSongTheServerDoesNotKnowIsReportedAndNotPlayed() {
        val (service, model) = PlaybackScreens.start()
        model.updateQueue("Lost", listOf(Music("9999")), startActivity = false)
        assertTrue(AppHost.idleUntil { EventBus.getDefault().getStickyEvent(QueueEvent.ErrorMessage::class.java) != null })
        assertEquals(null, playing(service))
    }
}
