package tw.net.galtedor.home.presentation

import android.content.DialogInterface
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.db.manager.MusicListManager
import tw.net.galtedor.v10.my.LibraryScreens

/** Job 86: my lists are got back from the server and uploaded to it from the side menu. */
@RunWith(AppTestRunner::class)
class ListSyncTest {

    /** Confirms each question of the sync until done holds. */
    private fun confirmUntil(what: String, done: () -> Boolean) = LibraryScreens.waitUntil(what) {
        if (AppHost.dialog() is androidx.appcompat.app.AlertDialog) AppHost.pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        done()
    }

    @Test
    fun myListsAreGotBackAndUploaded() {
        val main = LibraryScreens.sideMenu()
        val cloud = LibraryScreens.server.data().map("cloud-lists/50001")
        cloud["1"] = "Morning run\t3001,3002"
        val lists = MusicListManager.getInstance(main)

        LibraryScreens.click(main.findViewById(R.id.get))
        confirmUntil("the lists to come back") { lists.queryAllMusicList().any { it.name == "Morning run" } }
        val morning = lists.queryAllMusicList().first { it.name == "Morning run" }
        assertEquals(listOf("3001", "3002"), lists.queryMusicListSongs(morning.id).map { it.songId })
        LibraryScreens.waitForText(main.findViewById(R.id.listView), "Morning run")

        lists.updateMusicListName(morning.id, "Evening run")
        LibraryScreens.click(main.findViewById(R.id.upload))
        confirmUntil("the upload") { cloud.values.toList() == listOf("Evening run\t3001,3002") }
    }
}
