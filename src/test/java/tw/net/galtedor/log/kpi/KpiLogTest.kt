package tw.net.galtedor.log.kpi

import android.os.Looper
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.persistence.entity.KpiLog
import tw.net.galtedor.podcast.WorkKeepingJobScheduler

/**
 * A song whose audio takes longer to start than the bound the server sets (30 s) writes
 * its waiting-time KPI log (KpiLogService, run as the platform's job scheduler runs enqueued work:
 * the host's part); the media service's periodic upload sends it to the KPI server and deletes it
 * once the server took it.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class, WorkKeepingJobScheduler::class])
class KpiLogTest {

    private fun stored(): List<KpiLog> {
        var logs: List<KpiLog> = emptyList()
        thread { logs = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).kpiLogDao.queryAll() }.join()
        return logs
    }

    @Test
    fun aSlowStartIsLoggedUploadedAndDeleted() {
        // The host's part, a slow network: the server holds the first song's audio back while 31 seconds pass.
        val held = StubServer.shared().data().set("held")
        held.add("media/tone-a.wav")
        val chart = PlaybackScreens.signedIn()
        PlaybackScreens.openChart(chart)
        assertTrue(AppHost.idleUntil(60_000) { PlaybackScreens.playing(chart.service) == "s3004-a2002-b1002" })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        held.clear()
        assertTrue(AppHost.idleUntil { WorkKeepingJobScheduler.run(KpiLogService::class.java) >= 0 && stored().any { it.key == "s3004-a2002-b1002" } })
        PlaybackScreens.pause(chart)
        assertTrue("${stored()}", stored().filter { it.key == "s3004-a2002-b1002" }.all { it.kpiMode == 2 && it.userName == "alice" })

        // The media service uploads every 20 seconds.
        val uploaded = StubServer.shared().data().set("kpilog/alice")
        assertTrue(AppHost.idleUntil(120_000) {
            WorkKeepingJobScheduler.run(KpiLogService::class.java) >= 0 && uploaded.contains("2:s3004-a2002-b1002") && stored().none { it.key == "s3004-a2002-b1002" }
        })
    }
}
