package tw.net.galtedor.v10.my.music.presentation

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tw.net.galtedor.v10.db.manager.MusicListManager
import tw.net.galtedor.v10.my.LibraryScreens

/** Job 84: my songs, opened from the side menu, by song and then by artist. */
@RunWith(AppTestRunner::class)
class MyMusicTest {

    @Test
    fun mySongsAreBrowsedBySongAndByArtist() {
        val main = LibraryScreens.sideMenu()
        MusicListManager.getInstance(main).insertMusicListData("Mixed", listOf("s3001-a2001-b1001", "s3003-a2002-b1002").map(LibraryScreens::song), true)

        LibraryScreens.clickShown(main.findViewById(R.id.allSongs))
        val songs = LibraryScreens.started(MyMusicActivity::class.java)
        val root = songs.window.decorView
        LibraryScreens.waitUntil("my two songs") { LibraryScreens.songNames(songs) == setOf("Morning Road", "Granite") }

        LibraryScreens.clickText(root, songs.getString(R.string.getSongsByCategory, songs.getString(R.string.song)))
        LibraryScreens.clickText(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, songs.getString(R.string.singer))
        LibraryScreens.waitForText(root, "Aurora Lane")
        LibraryScreens.waitForText(root, "Basalt")
        assertEquals(null, LibraryScreens.texts(root).find { it == "Granite" })
    }
}
