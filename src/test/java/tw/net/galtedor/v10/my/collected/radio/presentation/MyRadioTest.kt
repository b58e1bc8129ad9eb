/*
 * One test writes two saved radios for user 50001 to the stub server, with their IDs in
 * "myradio/50001" and their shown names in "myradio-name/50001". It then opens MyRadioActivity. In
 * edit mode, delete with nothing ticked must show no_radio_selected. Ticking Sunday album's row
 * and confirming must remove it from the page and leave only singer:1002 in the stub's set.
 */
package tw.net.galtedor.v10.my.collected.radio.presentation

import android.content.DialogInterface
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.my.LibraryScreens

/** My saved radios, listed from the server, and deleted there. */
@RunWith(AppTestRunner::class)
class MyRadioTest {

    @Test
    fun mySavedRadiosAreListedAndOneIsDeleted() {
        val from = LibraryScreens.signIn()
        val data = LibraryScreens.server.data()
        // The keys of the names map match the IDs added to the set below, so each saved radio has
        // a title to show.
        data.map("myradio-name/50001").putAll(mapOf("album:2001" to "Sunday album", "singer:1002" to "Loud friends"))
        data.set("myradio/50001").addAll(listOf("album:2001", "singer:1002"))

        val screen = LibraryScreens.open(from, MyRadioActivity::class.java)
        val root = screen.window.decorView
        LibraryScreens.waitForText(root, "Loud friends")
        LibraryScreens.waitForText(root, "Sunday album")

        // Delete with nothing ticked only tells the user so.
        LibraryScreens.clickText(root, screen.getString(R.string.edit))
        LibraryScreens.clickText(root, screen.getString(R.string.delete))
        assertEquals(screen.getString(R.string.no_radio_selected), AppHost.dialogMessage())
        AppHost.pressDialogButton(DialogInterface.BUTTON_POSITIVE)

        // In edit mode, clicking the row ticks it for the delete that follows.
        LibraryScreens.click(LibraryScreens.row(screen.findViewById(R.id.listView), "Sunday album"))
        LibraryScreens.clickText(root, screen.getString(R.string.delete))
        AppHost.pressDialogButton(DialogInterface.BUTTON_POSITIVE)

        LibraryScreens.waitUntil("the radio to be deleted") { "Sunday album" !in LibraryScreens.texts(root) }
        // The delete reached the stub server, which keeps only the other radio's ID.
        assertEquals(setOf("singer:1002"), data.set("myradio/50001"))
        LibraryScreens.waitForText(root, "Loud friends")
    }
}
