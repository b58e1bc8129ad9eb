/*
 * One test creates the lists Alpha, Beta and Gamma before the app opens, then edits them in
 * EditMusicListActivity. Renaming Alpha to the taken name Beta is refused with a toast, and First
 * is accepted. Ticking Beta and confirming delete leaves First and Gamma. A move of row 0 to 1
 * followed by done stores the order Gamma, First. Each check uses names(), which reads
 * MusicListManager, so the test checks stored data, not the screen.
 */
package tw.net.galtedor.v10.musiclist.presentation.ui

import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tw.net.galtedor.v10.db.manager.MusicListManager
import tw.net.galtedor.v10.edit.presentation.NamingActivity
import tw.net.galtedor.v10.my.LibraryScreens

/** My lists, edited from the side menu: renamed, deleted and put in a new order. */
@RunWith(AppTestRunner::class)
class EditMusicListTest {

    @Test
    fun myListsAreRenamedDeletedAndReordered() {
        val lists = MusicListManager.getInstance(RuntimeEnvironment.getApplication())
        val main = LibraryScreens.sideMenu {
            for (name in listOf("Alpha", "Beta", "Gamma")) {
                lists.insertMusicListData(name, listOf(LibraryScreens.song("s3001-a2001-b1001")), true)
                // Spaces the inserts apart. The checks below expect MusicListManager to return the
                // lists in the order they were created.
                Thread.sleep(5)
            }
        }
        // Lists the names in the order queryAllMusicList returns them.
        fun names() = lists.queryAllMusicList().map { it.name }
        LibraryScreens.clickShown(main.findViewById(R.id.edit))
        val edit = LibraryScreens.started(EditMusicListActivity::class.java)
        val rows = edit.findViewById<RecyclerView>(R.id.recycler_view)
        LibraryScreens.waitForText(rows, "Gamma")

        LibraryScreens.row(rows, "Alpha").performLongClick()
        val naming = LibraryScreens.started(NamingActivity::class.java)
        naming.findViewById<EditText>(R.id.edit_text_name).setText("Beta")
        LibraryScreens.click(naming.findViewById(R.id.button_positive))
        // Beta already names a list, so the rename is refused and NamingActivity stays open for
        // another try.
        assertEquals(naming.getString(R.string.musiclist_name_duplicate), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        naming.findViewById<EditText>(R.id.edit_text_name).setText("First")
        LibraryScreens.click(naming.findViewById(R.id.button_positive))
        // The renamed list keeps its place: First comes before Beta and Gamma.
        LibraryScreens.waitUntil("the new name") { names() == listOf("First", "Beta", "Gamma") }

        LibraryScreens.row(rows, "Beta").findViewById<CheckBox>(R.id.checkbox).isChecked = true
        LibraryScreens.clickText(edit.window.decorView, edit.getString(R.string.delete))
        AppHost.pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        LibraryScreens.waitUntil("the list to be deleted") { names() == listOf("First", "Gamma") }

        // A drag of the first row below the second, as ItemTouchHelper reports it.
        LibraryScreens.waitUntil("the rows to reload") { rows.adapter!!.itemCount == 2 }
        (rows.adapter as EditMusicListAdapter).onItemMove(0, 1)
        shadowOf(edit).clickMenuItem(R.string.done)
        // After the move the stored order is Gamma, First.
        LibraryScreens.waitUntil("the new order") { names() == listOf("Gamma", "First") }
    }
}
