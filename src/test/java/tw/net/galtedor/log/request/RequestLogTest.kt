package tw.net.galtedor.log.request

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.preferences.GarlavioPreferences
import java.util.Date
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
import tw.net.galtedor.persistence.entity.RequestLog
import tw.net.galtedor.podcast.WorkKeepingJobScheduler
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.activity.MainScreen
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen

/**
 * A call of the app that the server turns away is recorded by RetryInterceptor and kept by
 * RequestLogService; the post-login routine of a later sign-in reports the kept logs, once there
 * are 20, and deletes them. RequestLogService's work runs as the platform's job scheduler runs it (the host's part).
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PlatformMediaController::class, WorkKeepingJobScheduler::class])
class RequestLogTest {

    private fun stored(): List<RequestLog> {
        var logs: List<RequestLog> = emptyList()
        thread { logs = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).requestLogDao.queryAll() }.join()
        return logs
    }

    @Test
    fun aRefusedCallIsKeptAndReportedAfterTheNextSignIn() {
        LoginScreen.network()
        LoginScreen.signIn("alice", "alice-pass")
        while (AppHost.nextStarted() != null) Unit
        // The server turns away the theme tab's call (488), as it does when it limits a path.
        StubServer.shared().limit("uxapi/getThemeHome")
        AppHost.bindMediaService()
        val main = AppHost.launchUntil(MainActivity::class.java, asUser = true)!!
        MainScreen.click(main, R.id.button_d)
        assertTrue(AppHost.idleUntil { WorkKeepingJobScheduler.run(RequestLogService::class.java) >= 0 && stored().any { it.apiId == "oapi-043" } })
        assertEquals(listOf("488"), stored().filter { it.apiId == "oapi-043" }.map { it.statusCode })

        // A report waits until 20 logs are kept: one is kept through the next sign-in's routine.
        LoginScreen.signIn("alice", "alice-pass")
        AppHost.idleUntil(1_000) { WorkKeepingJobScheduler.run(RequestLogService::class.java) < 0 }
        assertEquals(1, stored().size)

        // Nineteen more refused calls, recorded as RetryInterceptor records each; the next sign-in reports all 20.
        RequestLogHelper.saveLog(main, ArrayList((1..19).map {
            RequestLogHelper.makeLog("r$it", "oapi-043", "GET", Date(), 488, true, false, 1, false)
        }))
        assertTrue(AppHost.idleUntil { WorkKeepingJobScheduler.run(RequestLogService::class.java) >= 0 && stored().size == 20 })
        LoginScreen.signIn("alice", "alice-pass")
        val reported = StubServer.shared().data().set("requestlog/50001")
        assertTrue(AppHost.idleUntil { WorkKeepingJobScheduler.run(RequestLogService::class.java) >= 0 && stored().isEmpty() })
        assertEquals(setOf("oapi-043:488"), reported.toSet())
    }
}
