package tw.net.galtedor.v10.my.shared.presentation

import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.my.LibraryScreens

/** My shared lists, from the side menu, are listed from the server and one is deleted there. */
@RunWith(AppTestRunner::class)
class SharedMusicListTest {

    @Test
    fun mySharedListIsListedAndDeleted() {
        val main = LibraryScreens.sideMenu()
        LibraryScreens.clickShown(main.findViewById(R.id.sharedMusicList))
        val shared = LibraryScreens.started(SharedMusicListActivity::class.java)
        val grid = shared.findViewById<RecyclerView>(R.id.recyclerView)
        LibraryScreens.waitForText(grid, "Road trip")

        LibraryScreens.clickText(grid, shared.getString(R.string.edit_music_list))
        var edit: SharedMusicListEditFragment? = null
        LibraryScreens.waitUntil("the edit page") {
            edit = shared.supportFragmentManager.fragments.filterIsInstance<SharedMusicListEditFragment>().firstOrNull { it.view != null }
            edit != null
        }
        val rows = edit!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        LibraryScreens.clickIcon(LibraryScreens.row(rows, "Road trip"), shared.getString(R.string.delete))
        AppHost.pressDialogButton(DialogInterface.BUTTON_POSITIVE)

        LibraryScreens.waitUntil("the list to be deleted") { LibraryScreens.server.data().set("shared-lists/50001").isEmpty() }
        LibraryScreens.waitUntil("the row to go") { "Road trip" !in LibraryScreens.texts(rows) }
    }
}
