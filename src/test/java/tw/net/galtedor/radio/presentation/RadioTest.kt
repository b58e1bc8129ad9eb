package tw.net.galtedor.radio.presentation

import android.support.v4.media.MediaMetadataCompat
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.domain.usecase.RadioUseCase
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens

/**
 * Job 77: from the player's menu the user starts the radio of the song playing; the songs the
 * server picks for it (the artist's songs, then those of the same tag) become the queue.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class])
class RadioTest {

    @Test
    fun theRadioOfASongPlaysTheSongsTheServerPicks() {
        val playing = PlaybackScreens.playFromChart()
        val player = PlaybackScreens.player(playing.main)
        playing.model.pause()
        AppHost.idleUntil(500) { false }
        val seed = playing.model.metadata.value!!.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        // The songs of the stub's data by artist; each artist's songs share one tag.
        val radio = listOf(listOf("3001", "3002"), listOf("3003", "3004"), listOf("3005", "3006")).first { seed in it }

        PlaybackScreens.menu(player, R.string.player_menu_start_radio)
        assertTrue(AppHost.idleUntil {
            playing.model.queue.value?.map { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) } == radio
        })
        assertTrue(playing.service.queueManager.useCase is RadioUseCase)
    }
}
