package tw.net.galtedor.log.play.music

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServer
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.persistence.entity.PlayLog
import tw.net.galtedor.podcast.WorkKeepingJobScheduler

/**
 * A song that was played is logged when it ends (MusicPlayLogService, run as the
 * platform's job scheduler runs enqueued work: the host's part), kept in Room, uploaded by the
 * media service's periodic upload and deleted once the server took it.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class, WorkKeepingJobScheduler::class])
class MusicPlayLogTest {

    private fun stored(): List<PlayLog> {
        var logs: List<PlayLog> = emptyList()
        thread { logs = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).playLogDao.queryAll() }.join()
        return logs
    }

    @Test
    fun aPlayedSongIsStoredUploadedAndThenDeleted() {
        val playing = PlaybackScreens.playFromChart()
        PlaybackScreens.seekNearEnd(playing)
        assertTrue(AppHost.idleUntil { WorkKeepingJobScheduler.run(MusicPlayLogService::class.java) > 0 })
        // Night Train has ended; once the next song plays, the user pauses it.
        assertTrue(AppHost.idleUntil { PlaybackScreens.playing(playing.service) == "s3001-a2001-b1001" && playing.service.exoPlayer.isPlaying })
        PlaybackScreens.pause(playing)
        val logs = stored()
        assertTrue(logs.any { it.songId == "s3004-a2002-b1002" && it.userName == "alice" })

        // The media service uploads every 30 seconds.
        val uploaded = StubServer.shared().data().set("playlog/s3004-a2002-b1002")
        assertTrue(AppHost.idleUntil(120_000) { uploaded.isNotEmpty() && stored().none { it.songId == "s3004-a2002-b1002" } })
        assertTrue(uploaded.all { it.startsWith("alice:") })
        assertEquals(logs.filter { it.songId == "s3004-a2002-b1002" }.map { it.type }.toSet(), uploaded.map { it.substringAfterLast(':') }.toSet())
    }
}
