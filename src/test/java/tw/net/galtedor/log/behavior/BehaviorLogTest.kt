package tw.net.galtedor.log.behavior

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServer
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.persistence.entity.BehaviorLog
import tw.net.galtedor.podcast.WorkKeepingJobScheduler
import tw.net.galtedor.v10.activity.MainScreen

/**
 * Opening a hand-picked playlist of the theme tab logs its behaviour code
 * (BehaviorLogV2Service, run as the platform's job scheduler runs enqueued work: the host's part);
 * the service keeps it in Room, uploads the batch and deletes what the server took.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PlatformMediaController::class, WorkKeepingJobScheduler::class])
class BehaviorLogTest {

    private fun stored(): List<BehaviorLog> {
        var logs: List<BehaviorLog> = emptyList()
        thread { logs = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).behaviorLogDao.queryAll() }.join()
        return logs
    }

    @Test
    fun anOpenedPlaylistIsLoggedUploadedAndDeleted() {
        val main = MainScreen.open("alice", "alice-pass")
        MainScreen.click(main, R.id.button_d)
        MainScreen.click(main, "Sunny days")
        val uploaded = StubServer.shared().data().set("behaviorlog/alice")
        assertTrue(AppHost.idleUntil { WorkKeepingJobScheduler.run(BehaviorLogV2Service::class.java) > 0 })
        assertEquals(setOf("theme_6001"), uploaded.toSet())
        assertEquals(emptyList<BehaviorLog>(), stored())

        // An item without a behaviour code logs nothing.
        BehaviorLogV2Service.start(main, null, null, null)
        assertEquals(0, WorkKeepingJobScheduler.run(BehaviorLogV2Service::class.java))
    }
}
