package tw.net.galtedor.podcast.domain

import android.os.SystemClock
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.preferences.GarlavioPreferences
import java.io.File
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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

/** After sign-in, the rights of the downloaded episodes are checked with the server again. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WorkKeepingJobScheduler::class])
class CheckPodcastAuthServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = AppDatabase.getInstance(app).podcastDao

    /** Episode 101 is still served, 998 is no more; both were downloaded in an earlier run. */
    @Before
    fun downloadedEarlier() {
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
    }

    private fun rights(): List<Boolean> {
        var rights = emptyList<Boolean>()
        thread { rights = listOf(dao.isEpisodeHasAuth("101"), dao.isEpisodeHasAuth("998")) }.join()
        return rights
    }

    @Test
    fun anEpisodeTheServerNoLongerServesLosesItsRight() {
        PodcastScreens.launch()
        assertTrue(WorkKeepingJobScheduler.run(CheckPodcastAuthService::class.java) >= 1)

        assertEquals(listOf(true, false), rights())
    }

    /** The released app checks once a day: a sign-in later the same day leaves the rights alone. */
    @Test
    fun aCheckDoneTodayIsNotRepeated() {
        GarlavioPreferences.getInstance().checkPodcastAuthDate = System.currentTimeMillis()

        PodcastScreens.launch()
        WorkKeepingJobScheduler.run(CheckPodcastAuthService::class.java)

        assertEquals(listOf(true, true), rights())
    }
}
