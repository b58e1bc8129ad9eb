package tw.net.galtedor.log.kpi

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import kotlin.concurrent.thread
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServer
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.persistence.entity.KpiLog
import tw.net.galtedor.podcast.WorkKeepingJobScheduler

/**
 * Job 127: fetching a song to play writes its waiting-time KPI log (KpiLogService, run as the
 * platform's job scheduler runs enqueued work: the host's part); the media service's periodic
 * upload sends it to the KPI server and deletes it once the server took it.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, WorkKeepingJobScheduler::class])
class KpiLogTest {

    private fun stored(): List<KpiLog> {
        var logs: List<KpiLog> = emptyList()
        thread { logs = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).kpiLogDao.queryAll() }.join()
        return logs
    }

    @Test
    fun theWaitForASongIsLoggedUploadedAndDeleted() {
        val playing = PlaybackScreens.playFromChart()
        playing.model.pause()
        assertTrue(AppHost.idleUntil { WorkKeepingJobScheduler.run(KpiLogService::class.java) >= 0 && stored().any { it.key == "3004" } })
        assertTrue(stored().filter { it.key == "3004" }.all { it.kpiMode == 2 && it.userName == "alice" })

        // The media service uploads every 20 seconds.
        val uploaded = StubServer.shared().data().set("kpilog/alice")
        assertTrue(AppHost.idleUntil(45_000) {
            WorkKeepingJobScheduler.run(KpiLogService::class.java) >= 0 && uploaded.contains("2:3004") && stored().none { it.key == "3004" }
        })
    }
}
