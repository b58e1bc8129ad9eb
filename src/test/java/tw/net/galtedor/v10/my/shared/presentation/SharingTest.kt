/*
 * Publishes one of my local lists as a shared list. Each test stores a list through
 * MusicListManager inside the sideMenu block, opens it from the menu, waits for its songs and taps
 * Share. With five songs, the test waits for the sharing fragment to get a view and taps Next. It
 * then checks the new entry in the fake server's data and the activity started to show it. With
 * four songs, only a toast appears and no sharing fragment is ever added.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.view.View
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import tw.net.galtedor.common.MaterialActivity
import tw.net.galtedor.v10.db.manager.MusicListManager
import tw.net.galtedor.v10.my.LibraryScreens
import tw.net.galtedor.v10.my.music.presentation.MyMusicActivity

/** One of my lists is published as a shared list, then shown as one; a list of fewer than five songs is not. */
@RunWith(AppTestRunner::class)
class SharingTest {

    /** Taps the Share button of the list's toolbar, which shows with room for its word. */
    private fun tapShare(songs: MyMusicActivity) {
        // isShown can be true before layout gives the toolbar item a width. Waiting for a width
        // above zero means its word has been laid out and can be tapped.
        LibraryScreens.waitUntil("the Share button in the toolbar") {
            songs.findViewById<View>(R.id.share_menu_item)?.let { it.isShown && it.width > 0 } == true
        }
        LibraryScreens.clickText(songs.findViewById(R.id.share_menu_item), songs.getString(R.string.share))
    }

    @Test
    fun aListOfMineIsShared() {
        val lists = MusicListManager.getInstance(RuntimeEnvironment.getApplication())
        // The list is stored inside the block handed to sideMenu, so it exists when the menu lists
        // the user's lists.
        val main = LibraryScreens.sideMenu {
            lists.insertMusicListData("Five songs", listOf("s3001-a2001-b1001", "s3002-a2001-b1001", "s3003-a2002-b1002", "s3004-a2002-b1002", "s3005-a2003-b1003").map(LibraryScreens::song), true)
        }
        LibraryScreens.openMenuList(main, "Five songs")
        val songs = LibraryScreens.started(MyMusicActivity::class.java)
        // songNames can be null before the list loads; the null-safe size comparison simply keeps
        // waiting then.
        LibraryScreens.waitUntil("the five songs") { LibraryScreens.songNames(songs)?.size == 5 }

        tapShare(songs)
        var sharing: SharingFragment? = null
        // The sharing fragment is added asynchronously, so the fragment manager is polled until
        // one has a view. The lambda keeps it in sharing for the tap below.
        LibraryScreens.waitUntil("the sharing page") {
            sharing = songs.supportFragmentManager.fragments.filterIsInstance<SharingFragment>().firstOrNull { it.view != null }
            sharing != null
        }
        LibraryScreens.clickText(sharing!!.requireView(), songs.getString(R.string.next_step))

        val data = LibraryScreens.server.data()
        // The server data start with one list under this user's key, so publishing makes the count
        // 2.
        LibraryScreens.waitUntil("the list to be shared") { data.set("shared-lists/50001").size == 2 }
        // The newest id is taken as last(), which relies on the set keeping added ids at its end.
        val id = data.set("shared-lists/50001").last()
        assertEquals("Five songs", data.map("shared/$id")["name"])
        // The songs are stored as the ids joined by commas, in the list's order.
        assertEquals("s3001-a2001-b1001,s3002-a2001-b1001,s3003-a2002-b1002,s3004-a2002-b1002,s3005-a2003-b1003", data.map("shared/$id")["songs"])
        val shown = LibraryScreens.startedIntent(MaterialActivity::class.java)
        // The shared list is shown by starting MaterialActivity with the new id in the
        // BUNDLE_SONG_LIST_ID extra.
        assertEquals(id, shown.getStringExtra("BUNDLE_SONG_LIST_ID"))
    }

    @Test
    fun aListOfFewerThanFiveSongsIsNotShared() {
        val lists = MusicListManager.getInstance(RuntimeEnvironment.getApplication())
        val main = LibraryScreens.sideMenu {
            lists.insertMusicListData("Four songs", listOf("s3001-a2001-b1001", "s3002-a2001-b1001", "s3003-a2002-b1002", "s3004-a2002-b1002").map(LibraryScreens::song), true)
        }
        LibraryScreens.openMenuList(main, "Four songs")
        val songs = LibraryScreens.started(MyMusicActivity::class.java)
        LibraryScreens.waitUntil("the four songs") { LibraryScreens.songNames(songs)?.size == 4 }

        tapShare(songs)
        // The four-song list still shows the Share button; the tap only raises this toast.
        assertEquals("歌單必須至少五首歌", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<SharingFragment>(), songs.supportFragmentManager.fragments.filterIsInstance<SharingFragment>())
    }
}
