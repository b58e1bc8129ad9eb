package tw.net.galtedor.podcast.domain

import com.garlavio.ezpeerplus.AppTestRunner
import java.io.File
import android.os.SystemClock
import kotlin.concurrent.thread
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tw.net.galtedor.core.storage.StorageManager
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.podcast.PodcastScreens
import tw.net.galtedor.podcast.WorkKeepingJobScheduler
import tw.net.galtedor.podcast.data.PodcastRepositoryImpl
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.v10.api.manager.ApiServiceManager

/** Job 68: after sign-in, the rights of the downloaded episodes are checked with the server again. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WorkKeepingJobScheduler::class])
class CheckPodcastAuthServiceTest {

    @Test
    fun anEpisodeTheServerNoLongerServesLosesItsRight() {
        val app = RuntimeEnvironment.getApplication()
        val dao = AppDatabase.getInstance(app).podcastDao
        val repository = PodcastRepositoryImpl(app, ApiServiceManager.getPodcastService(), dao)
        StorageManager.setDefaultStoragePath(app) // where an earlier run of the app stored them
        // The host's part: the phone's clock shows today (Robolectric's starts in 1970, the day the
        // unset "checked on" date names, so the service would take it as checked today).
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        thread {
            for ((id, title) in listOf("101" to "The first record", "998" to "A withdrawn talk")) {
                repository.insertDownloadedEpisodeData("50001", Episode(id, title, "", "", "", 0, 1000, "podcast"),
                    Podcaster("p1", "Mia Chen"), Channel("ch1", "Records and Stories"))
                // their files, or the launch downloads them again
                File(StorageManager.getPodcastFilePathByUser(app, "50001", id)).apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1))
            }
        }.join()

        PodcastScreens.launch()
        assertTrue(WorkKeepingJobScheduler.run(CheckPodcastAuthService::class.java) >= 1)

        var withdrawn = true
        var kept = false
        thread { withdrawn = dao.isEpisodeHasAuth("998"); kept = dao.isEpisodeHasAuth("101") }.join()
        assertFalse(withdrawn)
        assertTrue(kept)
    }
}
