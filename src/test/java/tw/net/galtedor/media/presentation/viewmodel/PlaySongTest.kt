package tw.net.galtedor.media.presentation.viewmodel

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.media.event.QueueEvent
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens
import tw.net.galtedor.media.presentation.PlaybackScreens.playing

/**
 * Job 69: a song row hands its list to MediaViewModel; the media service fetches each song from
 * the server and plays it, the next one when it ends, and follows skip, seek and the play mode.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [PlatformMediaController::class])
class PlaySongTest {

    @Test
    fun aListPlaysSongAfterSongAndFollowsSkipSeekAndPlayMode() {
        val (service, model) = PlaybackScreens.start()
        assertTrue(model.updateQueue("First Light", listOf(Music("3001"), Music("3002")), startActivity = false))

        assertTrue(AppHost.idleUntil { playing(service) == "3001" })
        assertTrue(service.exoPlayer.currentMediaItem!!.playbackProperties!!.uri.toString().endsWith("/media/tone-a.wav"))
        assertTrue(AppHost.idleUntil { model.metadata.value?.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == "Morning Road" })
        // The one-second song ends and the next one of the list follows.
        assertTrue(AppHost.idleUntil { playing(service) == "3002" })

        model.skipToPrevious()
        assertTrue(AppHost.idleUntil { playing(service) == "3001" })
        model.seekTo(600)
        assertTrue(AppHost.idleUntil { service.exoPlayer.currentPosition >= 600 })

        // repeat all -> shuffle all -> repeat one
        model.setRepeatMode()
        assertTrue(AppHost.idleUntil { model.shuffleMode.value == PlaybackStateCompat.SHUFFLE_MODE_ALL })
        model.setRepeatMode()
        assertTrue(AppHost.idleUntil { model.repeatMode.value == PlaybackStateCompat.REPEAT_MODE_ONE })
        assertEquals(PlaybackStateCompat.SHUFFLE_MODE_NONE, model.shuffleMode.value)
    }

    @Test
    fun aSongTheServerDoesNotKnowIsReportedAndNotPlayed() {
        val (service, model) = PlaybackScreens.start()
        model.updateQueue("Lost", listOf(Music("9999")), startActivity = false)
        assertTrue(AppHost.idleUntil { EventBus.getDefault().getStickyEvent(QueueEvent.ErrorMessage::class.java) != null })
        assertEquals(null, playing(service))
    }
}
