/*
 * Covers my shared lists against the fake server, whose data are string-keyed sets and maps.
 * editRows opens the screen from the side menu and waits for a known name. It then taps the edit
 * word and polls the fragment manager until the edit fragment has a view, and returns that
 * fragment's rows. delete taps a row's Delete icon and confirms the dialog. The second test puts
 * keys into the server's held set so that its answers wait, which lets two deletes be confirmed
 * before either completes.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.content.DialogInterface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.my.LibraryScreens

/** My shared lists, from the side menu, are listed from the server and deleted there. */
@RunWith(AppTestRunner::class)
class SharedMusicListTest {

    /** Opens my shared lists from the side menu, then their edit page once it shows the list; its rows. */
    private fun editRows(first: String, before: () -> Unit = {}): RecyclerView {
        // The second test uses before to add lists to the server data, so they are there when the
        // screen asks for its lists.
        val main = LibraryScreens.sideMenu(before = before)
        LibraryScreens.clickShown(main.findViewById(R.id.sharedMusicList))
        val shared = LibraryScreens.started(SharedMusicListActivity::class.java)
        val grid = shared.findViewById<RecyclerView>(R.id.recyclerView)
        // Waiting for a known name means the server's answer has arrived before Edit is tapped.
        LibraryScreens.waitForText(grid, first)

        LibraryScreens.clickText(grid, shared.getString(R.string.edit_music_list))
        var edit: SharedMusicListEditFragment? = null
        // The fragment is added asynchronously, so it is polled. A fragment that is added but has
        // no view yet is skipped, and the lambda stores the one it finds in edit for use after the
        // wait.
        LibraryScreens.waitUntil("the edit page") {
            edit = shared.supportFragmentManager.fragments.filterIsInstance<SharedMusicListEditFragment>().firstOrNull { it.view != null }
            edit != null
        }
        return edit!!.requireView().findViewById(R.id.recyclerView)
    }

    /** Taps Delete on the row of the list and confirms it. */
    private fun delete(rows: RecyclerView, name: String) {
        // The row is picked by the list's name, and the icon by the delete word.
        LibraryScreens.clickIcon(LibraryScreens.row(rows, name), rows.context.getString(R.string.delete))
        AppHost.pressDialogButton(DialogInterface.BUTTON_POSITIVE)
    }

    @Test
    fun mySharedListIsListedAndDeleted() {
        val rows = editRows("Road trip")
        delete(rows, "Road trip")

        // Only one list exists under this user's key, so an empty set means the server removed it.
        LibraryScreens.waitUntil("the list to be deleted") { LibraryScreens.server.data().set("shared-lists/50001").isEmpty() }
        // The row is checked on its own, because the screen updates only after the server answers.
        LibraryScreens.waitUntil("the row to go") { "Road trip" !in LibraryScreens.texts(rows) }
    }

    /** Two deletes confirmed before the server answers the first leave the rows of the lists the server still has. */
    @Test
    fun twoDeletesInARowLeaveTheListsStillShared() {
        val data = LibraryScreens.server.data()
        val rows = editRows("Road trip") {
            // Each added list is stored as a map of its fields with five song ids, and its id is
            // appended to the user's set of shared lists.
            for ((id, name) in listOf("4201" to "Sunday mix", "4202" to "Workout")) {
                data.map("shared/$id").putAll(mapOf("user" to "50001", "name" to name, "intro" to "", "pic" to "img/list.png",
                    "tags" to "", "songs" to "s3001-a2001-b1001,s3002-a2001-b1001,s3003-a2002-b1002,s3004-a2002-b1002,s3005-a2003-b1003"))
                data.set("shared-lists/50001").add(id)
            }
        }
        // Only the attached children are read, in layout order, so names reflects the rows on
        // screen rather than the adapter's data.
        val names = { (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() } }
        LibraryScreens.waitUntil("three rows") { names() == listOf("Sunday mix", "Workout", "Road trip") }
        // Holding shared/4201 and shared/4001 keeps both deletes unanswered. The last wait, where
        // only 4202 remains, shows that 4001 belongs to Road trip.
        data.set("held").addAll(listOf("shared/4201", "shared/4001"))
        delete(rows, "Sunday mix")
        delete(rows, "Road trip")

        data.set("held").remove("shared/4201")
        // After the first release, both the server set and the rows must lose the first list.
        LibraryScreens.waitUntil("the first list to go") { "4201" !in data.set("shared-lists/50001") && "Sunday mix" !in names() }
        data.set("held").remove("shared/4001")
        // After both releases, the server must hold exactly 4202 and the screen exactly one row.
        LibraryScreens.waitUntil("only Workout to stay") { data.set("shared-lists/50001") == setOf("4202") && names() == listOf("Workout") }
    }
}
