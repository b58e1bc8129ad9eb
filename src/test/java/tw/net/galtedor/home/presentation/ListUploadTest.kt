/*
 * Puts a list into the local database, taps the side menu's upload entry and checks what the stub
 * server stored for member 50001.
 */
package tw.net.galtedor.home.presentation

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.db.manager.MusicListManager
import tw.net.galtedor.v10.my.LibraryScreens

/** A list of mine is uploaded to the server from the side menu. */
@RunWith(AppTestRunner::class)
class ListUploadTest {

    @Test
    fun myListIsUploaded() {
        val lists = MusicListManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
        val main = LibraryScreens.sideMenu {
            // The list is added through sideMenu's block, before the upload entry is tapped.
            lists.insertMusicListData("Evening run", listOf("s3001-a2001-b1001", "s3002-a2001-b1001").map(LibraryScreens::song), true)
        }
        val cloud = LibraryScreens.server.data().map("cloud-lists/50001")

        LibraryScreens.clickText(main.window.decorView, main.getString(R.string.side_menu_upload_lists))
        // Waits until the stub server holds at least one list.
        LibraryScreens.confirmUntil("the upload") { cloud.isNotEmpty() }
        // The upload uses the stub's stored form, name then tab then comma-joined ids, the form
        // ListSyncTest writes in.
        assertEquals(listOf("Evening run\ts3001-a2001-b1001,s3002-a2001-b1001"), cloud.values.toList())
    }
}
