package tw.net.galtedor.log.request

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.preferences.GarlavioPreferences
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
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen

/**
 * Job 129: a call of the app that the server refuses is recorded by RetryInterceptor and kept by
 * RequestLogService; the post-login routine of the next sign-in reports it and the stored log is
 * deleted. RequestLogService's work runs as the platform's job scheduler runs it (the host's part).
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
        // A saved category that the server no longer has: the main screen's CMS call gets a 404.
        GarlavioPreferences.getInstance().overviewCategory = 77
        AppHost.bindMediaService()
        AppHost.launchUntil(MainActivity::class.java, asUser = true)
        assertTrue(AppHost.idleUntil { WorkKeepingJobScheduler.run(RequestLogService::class.java) >= 0 && stored().any { it.statusCode == "404" } })
        val refused = stored().filter { it.statusCode == "404" }.map { "${it.apiId}:404" }.toSet()

        LoginScreen.signIn("alice", "alice-pass")
        val reported = StubServer.shared().data().set("requestlog/50001")
        assertTrue(AppHost.idleUntil { WorkKeepingJobScheduler.run(RequestLogService::class.java) >= 0 && stored().isEmpty() })
        assertEquals(refused, reported.filter { it.endsWith(":404") }.toSet())
    }
}
