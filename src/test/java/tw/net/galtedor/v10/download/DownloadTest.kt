/*
 * Runs two library flows from the side menu into MyMusicActivity's edit mode. Songs are seeded in
 * the sideMenu block, the page is opened, all rows are selected and the download or delete action
 * is tapped. For the download, the queued DownloadService job is run by hand through
 * WorkKeepingJobScheduler with StatFs figures registered. Both outcomes are checked in
 * DownloadedSongManager and in the offline song folder.
 */
package tw.net.galtedor.v10.download

import android.content.DialogInterface
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import tw.net.galtedor.podcast.WorkKeepingJobScheduler
import tw.net.galtedor.v10.db.manager.DownloadedSongManager
import tw.net.galtedor.v10.db.manager.MusicListManager
import tw.net.galtedor.v10.my.LibraryScreens
import tw.net.galtedor.v10.my.music.presentation.MyMusicActivity
import tw.net.galtedor.v10.utils.DownloadUtil
import java.io.File

/** A song of mine is downloaded for offline listening; a downloaded one is deleted. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WorkKeepingJobScheduler::class])
class DownloadTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Lists the offline folder's files whose names start with the song id; the !! fails the test
     * if the folder does not exist.
     */
    private fun songFiles(id: String) = File(DownloadUtil.getOfflineSongsPath(app)).listFiles()!!.filter { it.name.startsWith(id) }

    @Test
    fun aSongIsDownloaded() {
        // The block seeds a list holding one song; the returned activity holds the allSongs entry
        // tapped next.
        val main = LibraryScreens.sideMenu {
            MusicListManager.getInstance(app).insertMusicListData("Road songs", listOf(LibraryScreens.song("s3001-a2001-b1001")), true)
        }
        LibraryScreens.clickShown(main.findViewById(R.id.allSongs))
        val songs = LibraryScreens.started(MyMusicActivity::class.java)
        val root = songs.window.decorView
        LibraryScreens.waitForText(root, "Morning Road")
        LibraryScreens.clickText(root, songs.getString(R.string.edit))
        LibraryScreens.clickText(root, songs.getString(R.string.select_all))
        LibraryScreens.clickText(root, songs.getString(R.string.library_download))
        // At this point the song only has to be in the queue; nothing is downloaded until the job
        // runs.
        LibraryScreens.confirmUntil("the song to be queued") { "s3001-a2001-b1001" in DownloadService.getDownloadQueue() }

        // The platform runs the queued job with its work; free space is what the phone reports.
        ShadowStatFs.registerStats(DownloadUtil.getOfflineSongsPath(app), 100_000, 100_000, 100_000)
        // Exactly one pending DownloadService job must be found and run.
        assertEquals(1, WorkKeepingJobScheduler.run(DownloadService::class.java))

        assertTrue(DownloadedSongManager.getInstance(app).isDownloaded("s3001-a2001-b1001"))
        // A non-empty file named after the id shows the audio itself was written, not only the
        // database row.
        assertTrue(songFiles("s3001-a2001-b1001").any { it.length() > 0 })
    }

    @Test
    fun aDownloadedSongIsDeleted() {
        val main = LibraryScreens.sideMenu {
            DownloadedSongManager.getInstance(app).insert(LibraryScreens.song("s3002-a2001-b1001"))
            // The folder and a file at the path getOfflineSongFilePath gives for this id are
            // created, so the delete has a file on disk to remove.
            File(DownloadUtil.getOfflineSongsPath(app)).mkdirs()
            File(DownloadUtil.getOfflineSongFilePath(app, "s3002-a2001-b1001", 1)).writeText("audio")
        }
        LibraryScreens.clickShown(main.findViewById(R.id.downloadedSong))
        val songs = LibraryScreens.started(MyMusicActivity::class.java)
        val root = songs.window.decorView
        LibraryScreens.waitForText(root, "Paper Boats")
        LibraryScreens.clickText(root, songs.getString(R.string.edit))
        LibraryScreens.clickText(root, songs.getString(R.string.select_all))
        LibraryScreens.clickText(root, songs.getString(R.string.delete))
        // The delete asks for confirmation first; the positive button confirms it.
        AppHost.pressDialogButton(DialogInterface.BUTTON_POSITIVE)

        LibraryScreens.waitUntil("the song to go") { "Paper Boats" !in LibraryScreens.texts(root) }
        assertFalse(DownloadedSongManager.getInstance(app).isDownloaded("s3002-a2001-b1001"))
        // Both the database row and the file on disk must be gone.
        assertTrue(songFiles("s3002-a2001-b1001").isEmpty())
    }
}
