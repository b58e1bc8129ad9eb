/*
 * Fills the stub server's cloud lists for member 50001, taps the side menu's entry for getting the
 * lists back, then checks the local database and the side menu for the list.
 */
package tw.net.galtedor.home.presentation

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.db.manager.MusicListManager
import tw.net.galtedor.v10.my.LibraryScreens

/** My lists are got back from the server from the side menu. */
@RunWith(AppTestRunner::class)
class ListSyncTest {

    @Test
    fun myListsAreGotBack() {
        val main = LibraryScreens.sideMenu()
        val cloud = LibraryScreens.server.data().map("cloud-lists/50001")
        // The stub keeps each list as its name, a tab, then its song ids joined by commas.
        cloud["1"] = "Morning run\ts3001-a2001-b1001,s3002-a2001-b1001"
        val lists = MusicListManager.getInstance(main)

        LibraryScreens.clickText(main.window.decorView, main.getString(R.string.side_menu_get_lists))
        // confirmUntil polls the local database until the list arrives.
        LibraryScreens.confirmUntil("the lists to come back") { lists.queryAllMusicList().any { it.name == "Morning run" } }
        val morning = lists.queryAllMusicList().first { it.name == "Morning run" }
        // The songs come back in the order they were stored on the server.
        assertEquals(listOf("s3001-a2001-b1001", "s3002-a2001-b1001"), lists.queryMusicListSongs(morning.id).map { it.songId })
        // The side menu shows the list only once the list is in the database.
        LibraryScreens.confirmUntil("the list in the side menu") { "Morning run" in LibraryScreens.menuLists(main) }
    }
}
