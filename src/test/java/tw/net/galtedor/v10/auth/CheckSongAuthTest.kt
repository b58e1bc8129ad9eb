package tw.net.galtedor.v10.auth

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.preferences.GarlavioPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tw.net.galtedor.podcast.WorkKeepingJobScheduler
import tw.net.galtedor.v10.db.manager.DownloadedSongManager
import tw.net.galtedor.v10.db.manager.SongInfoManager
import tw.net.galtedor.v10.my.LibraryScreens

/** Signing in re-checks the rights of my downloaded songs with the server; a song no longer allowed is marked so. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WorkKeepingJobScheduler::class])
class CheckSongAuthTest {

    @Test
    fun aSongNoLongerAllowedIsMarked() {
        val app = RuntimeEnvironment.getApplication()
        val downloaded = DownloadedSongManager.getInstance(app)
        // Signed in the day before; the app is opened again today and signs in by itself.
        LibraryScreens.sideMenu {
            downloaded.insert(LibraryScreens.song("s3001-a2001-b1001"))
            downloaded.insert(LibraryScreens.song("s3005-a2003-b1003"))
            GarlavioPreferences.getInstance().checkSongAuthAllDate = System.currentTimeMillis() - 86_400_000
        }
        LibraryScreens.waitUntil("the check to run") { WorkKeepingJobScheduler.run(CheckSongAuthService::class.java) > 0 }

        val songs = SongInfoManager.getInstance(app)
        assertEquals(1, songs.getAuth("s3001-a2001-b1001"))
        assertEquals(7, songs.getAuth("s3005-a2003-b1003"))
    }
}
