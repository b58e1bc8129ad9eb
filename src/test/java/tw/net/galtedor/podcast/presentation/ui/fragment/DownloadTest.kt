/*
 * Tests episode downloads under Robolectric with WorkKeepingJobScheduler as a shadow. A tap on a
 * row's download button leaves a job, the test runs the PodcastDownloadService job itself, and
 * then checks the audio file in user 50001's folder and the downloaded ids from the Room podcast
 * DAO. Free space comes from ShadowStatFs, so a test that skips storageHasRoom meets a full phone.
 * The downloaded() helper seeds two downloads through the repository for the list, delete and
 * side-menu tests. DAO calls run through onIo on their own thread.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.view.View
import androidx.core.view.GravityCompat
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import java.io.File
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import tw.net.galtedor.core.storage.StorageManager
import tw.net.galtedor.navi.Page
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.podcast.PodcastScreens
import tw.net.galtedor.podcast.WorkKeepingJobScheduler
import tw.net.galtedor.podcast.data.PodcastRepositoryImpl
import tw.net.galtedor.podcast.domain.PodcastDownloadService
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.v10.activity.MainScreen
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.my.podcast.MyPodcastActivity

/** Download an episode, and manage the downloaded ones. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp", shadows = [WorkKeepingJobScheduler::class])
class DownloadTest {
    /**
     * Both are getters, so each use reads the current test application and its database instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = AppDatabase.getInstance(app).podcastDao

    /** The host's part: the phone's storage has room (Robolectric reports none by default). */
    private fun storageHasRoom() {
        // Registers 1,000,000 blocks with 500,000 free and 500,000 available for the current
        // storage path. Without this call, the full-phone case is what happens.
        ShadowStatFs.registerStats(StorageManager.getCurrentStoragePath(app), 1_000_000, 500_000, 500_000)
    }

    /**
     * The path comes from StorageManager for user 50001 and the given episode id, so the checks
     * look where the download is kept.
     */
    private fun file(epId: String) = File(StorageManager.getPodcastFilePathByUser(app, "50001", epId))

    /**
     * Runs the block on a new thread and joins it. Room by default refuses database access on the
     * main thread, and the test body runs on it.
     */
    private fun onIo(block: () -> Unit) = thread { block() }.join()

    /** The episode's audio is written to the user's folder and the download kept in Room. */
    @Test
    fun downloadWritesTheFileAndTheRows() {
        val root = PodcastScreens.open(PodcastScreens.launch(), Page.PAGE_CHANNEL, "ch1").window.decorView
        storageHasRoom()
        PodcastScreens.waitForText(root, "Vinyl comes back")

        PodcastScreens.clickText(PodcastScreens.row(root, "Vinyl comes back"), root.context.getString(R.string.podcast_download))
        // The condition is never true, so the wait lasts its full 1000 limit and the tap's work
        // can queue its job before run is called.
        AppHost.idleUntil(1000) { false }
        // The returned count must be 1, for the one job that the single tap queued.
        assertEquals(1, WorkKeepingJobScheduler.run(PodcastDownloadService::class.java))

        assertTrue(file("102").length() > 0)
        var downloaded: List<String>? = null
        onIo { downloaded = dao.queryDownloadedEpIdsByUser("50001") }
        assertEquals(listOf("102"), downloaded)
    }

    /** On a full phone: the user is told, and neither a file nor a row is kept. */
    @Test
    fun aFullPhoneKeepsNothing() {
        val channel = PodcastScreens.open(PodcastScreens.launch(), Page.PAGE_CHANNEL, "ch1")
        val root = channel.window.decorView
        PodcastScreens.waitForText(root, "Vinyl comes back")

        PodcastScreens.clickText(PodcastScreens.row(root, "Vinyl comes back"), root.context.getString(R.string.podcast_download))
        AppHost.idleUntil(1000) { false }
        // The count is not checked here, because storageHasRoom was never called and the job meets
        // a full phone.
        WorkKeepingJobScheduler.run(PodcastDownloadService::class.java)

        // The user is told about the missing space, and afterwards neither a file nor a Room row
        // may remain.
        PodcastScreens.waitForText(root, channel.getString(R.string.notEnoughSpaceMove))
        assertFalse(file("102").exists())
        var downloaded: List<String>? = null
        onIo { downloaded = dao.queryDownloadedEpIdsByUser("50001") }
        assertEquals(emptyList<String>(), downloaded)
    }

    /** Two episodes, one cancelled while queued: the other is still downloaded. */
    @Test
    fun cancellingOneQueuedEpisodeStillDownloadsTheOther() {
        PodcastScreens.launch()
        storageHasRoom()
        val episodes = listOf(Episode("101", "The first record", "", "", "", 0, 60, "podcast"),
            Episode("102", "Vinyl comes back", "", "", "", 0, 60, "podcast"))
        // Both episodes are queued in one call, and "101" is cancelled before the job runs. The
        // job must then write only "102".
        PodcastDownloadService.downloadEpisodes(app, episodes, UserManager.getUser())
        PodcastDownloadService.cancelDownload("101")
        AppHost.idleUntil(1000) { false }
        WorkKeepingJobScheduler.run(PodcastDownloadService::class.java)

        assertFalse(file("101").exists())
        assertTrue(file("102").length() > 0)
    }

    @Test
    fun aGuestIsAskedToSignInInstead() {
        val channel = PodcastScreens.open(PodcastScreens.launchAsGuest(), Page.PAGE_CHANNEL, "ch1")
        val root = channel.window.decorView
        storageHasRoom()
        PodcastScreens.waitForText(root, "Vinyl comes back")

        MainScreen.clickAndSee(PodcastScreens.row(root, "Vinyl comes back"), root.context.getString(R.string.podcast_download),
            channel.getString(R.string.un_available_function_login_alert), root)
        // The guest's tap must queue no job, so the run count is 0.
        assertEquals(0, WorkKeepingJobScheduler.run(PodcastDownloadService::class.java))
    }

    /**
     * Seeds two downloads, "101" and "102", for user 50001 with Room rows through
     * PodcastRepositoryImpl and a three-byte file each. mkdirs creates the user's folder first,
     * since writeBytes does not create missing directories.
     */
    private fun downloaded() = onIo {
        val repository = PodcastRepositoryImpl(app, ApiServiceManager.getPodcastService(), dao)
        for ((id, title) in listOf("101" to "The first record", "102" to "Vinyl comes back")) {
            repository.insertDownloadedEpisodeData("50001", Episode(id, title, "", "", "", 0, 1000, "podcast"),
                Podcaster("p1", "Mia Chen"), Channel("ch1", "Records and Stories"))
            file(id).apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1, 2, 3))
        }
    }

    /** The downloaded list, and deleting one of them. */
    @Test
    fun downloadedEpisodesAreListedAndDeleted() {
        val main = PodcastScreens.launch()
        downloaded()
        val page = PodcastScreens.podcastTab(main, mine = true)
        // "2" is waited for and then clicked to open the DownloadListFragment for the two seeded
        // downloads.
        PodcastScreens.waitForText(page, "2")
        PodcastScreens.clickText(page, "2")
        val list = PodcastScreens.page<DownloadListFragment>(main).requireView()
        PodcastScreens.waitForText(list, "The first record")
        PodcastScreens.waitForText(list, "Vinyl comes back")

        PodcastScreens.clickText(list, list.context.getString(R.string.podcast_manage_downloads))
        val edit = PodcastScreens.shown<EditDownloadListDialogFragment>(main).requireView()
        PodcastScreens.waitForText(edit, "The first record")
        // Selects "The first record" in the edit dialog before Delete, so only "101" is removed.
        PodcastScreens.clickText(edit, "The first record")
        PodcastScreens.clickText(edit, edit.context.getString(R.string.delete))

        var downloaded: List<String>? = null
        // Each round of the wait queries the DAO again on a new thread, until only "102" is left.
        // The file of "101" must be gone by then too.
        assertTrue(AppHost.idleUntil { onIo { downloaded = dao.queryDownloadedEpIdsByUser("50001") }; downloaded == listOf("102") })
        assertFalse(file("101").exists())
    }

    /** From the side menu: "downloaded podcasts" shows the downloaded list. */
    @Test
    fun theSideMenuShowsTheDownloadedList() {
        val main = PodcastScreens.launch()
        downloaded()
        // The drawer opens without animation (false), so the menu item can be clicked at once.
        main.drawerLayout.openDrawer(GravityCompat.START, false)
        main.findViewById<View>(R.id.downloadedPodcast).performClick()
        val list = PodcastScreens.started(MyPodcastActivity::class.java).window.decorView
        PodcastScreens.waitForText(list, "The first record")
    }
}
