/*
 * One test stores a "Road songs" list of two stub songs through MusicListManager before the app
 * opens. It then opens All Songs from the side menu and enters edit mode on MyMusicActivity.
 * Adding with nothing chosen must show noSongSelected. After select all, ChooseMusicListActivity
 * opens, my_favorite is chosen and done is tapped. FavoriteManager must then hold exactly the two
 * song IDs.
 */
package tw.net.galtedor.v10.musiclist.presentation.ui

import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tw.net.galtedor.v10.db.manager.FavoriteManager
import tw.net.galtedor.v10.db.manager.MusicListManager
import tw.net.galtedor.v10.my.LibraryScreens
import tw.net.galtedor.v10.my.music.presentation.MyMusicActivity

/** Songs of mine are chosen and added to my favourites. */
@RunWith(AppTestRunner::class)
class AddToMusicListTest {

    @Test
    fun chosenSongsAreAddedToAList() {
        val lists = MusicListManager.getInstance(RuntimeEnvironment.getApplication())
        val main = LibraryScreens.sideMenu {
            // The list is inserted in the before block of sideMenu, after sign-in and before the
            // app is launched. The two songs are therefore in the library when All Songs loads.
            lists.insertMusicListData("Road songs", listOf("s3001-a2001-b1001", "s3002-a2001-b1001").map(LibraryScreens::song), true)
        }
        LibraryScreens.clickShown(main.findViewById(R.id.allSongs))
        val songs = LibraryScreens.started(MyMusicActivity::class.java)
        val root = songs.window.decorView
        // Waiting for the title "Paper Boats" makes sure the rows have loaded before edit is
        // tapped.
        LibraryScreens.waitForText(root, "Paper Boats")

        // Nothing chosen: the user is told so.
        LibraryScreens.clickText(root, songs.getString(R.string.edit))
        LibraryScreens.clickText(root, songs.getString(R.string.add_to_music_list))
        assertEquals(songs.getString(R.string.noSongSelected), com.garlavio.ezpeerplus.AppHost.dialogMessage())
        com.garlavio.ezpeerplus.AppHost.pressDialogButton(android.content.DialogInterface.BUTTON_POSITIVE)

        LibraryScreens.clickText(root, songs.getString(R.string.select_all))
        LibraryScreens.clickText(root, songs.getString(R.string.add_to_music_list))
        val choose = LibraryScreens.started(ChooseMusicListActivity::class.java)
        val rows = choose.findViewById<RecyclerView>(R.id.recycler_view)
        LibraryScreens.click(LibraryScreens.row(rows, choose.getString(R.string.my_favorite)))
        // done is a menu item, so it is clicked through the Robolectric shadow of the activity
        // rather than through a view.
        shadowOf(choose).clickMenuItem(R.string.done)

        val favorites = FavoriteManager.getInstance(choose)
        // The add completes asynchronously, so the test polls until two IDs are stored before
        // comparing the set.
        LibraryScreens.waitUntil("the songs to be added") { favorites.queryAllSongIds().size == 2 }
        assertEquals(setOf("s3001-a2001-b1001", "s3002-a2001-b1001"), favorites.queryAllSongIds().toSet())
    }
}
