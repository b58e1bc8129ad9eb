package tw.net.galtedor.radio.presentation

import android.support.v4.media.MediaMetadataCompat
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.album.presentation.fragment.AlbumInfoFragment
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.domain.usecase.RadioUseCase
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens
import tw.net.galtedor.media.presentation.PlaybackScreens.playing

/**
 * An album page opened to start its radio (as the app's radio link does) plays the songs
 * the server picks for it: the songs of the album's artist, then those of the same tag.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class RadioTest {

    @Test
    fun theRadioOfAnAlbumPlaysTheSongsTheServerPicks() {
        val main = PlaybackScreens.signedIn()
        PlaybackScreens.open(main.main, AlbumInfoFragment.newInstance("2002", startStation = true))
        assertTrue(AppHost.idleUntil {
            main.model.queue.value?.map { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) } == listOf("s3003-a2002-b1002", "s3004-a2002-b1002")
        })
        assertTrue(main.service.queueManager.useCase is RadioUseCase)
        assertTrue(AppHost.idleUntil { playing(main.service) == "s3003-a2002-b1002" })
    }
}
