/*
 * Seeds two saved radios on the stub server, opens my radios from the side menu, and renames the
 * album radio with a long press in edit mode. Reusing the singer radio's name is refused with a
 * toast. A new name is sent to the server, and the test waits until the server's name map holds
 * it.
 */
package tw.net.galtedor.v10.edit.presentation

import android.widget.EditText
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.my.LibraryScreens
import tw.net.galtedor.v10.my.collected.radio.presentation.MyRadioActivity

/** A saved radio is renamed, from my radios in the side menu; the server keeps the name. */
@RunWith(AppTestRunner::class)
class RenameRadioTest {

    @Test
    fun aSavedRadioIsRenamed() {
        // names is the stub server's map under "myradio-name/50001"; the final wait reads the
        // renamed entry from it.
        val names = LibraryScreens.server.data().map("myradio-name/50001")
        val main = LibraryScreens.sideMenu {
            // Keys name a radio by kind and id, such as "album:2001"; the set under
            // "myradio/50001" lists which radios exist.
            names.putAll(mapOf("album:2001" to "Sunday album", "singer:1002" to "Loud friends"))
            LibraryScreens.server.data().set("myradio/50001").addAll(listOf("album:2001", "singer:1002"))
        }
        LibraryScreens.clickShown(main.findViewById(R.id.radio))
        val radios = LibraryScreens.started(MyRadioActivity::class.java)
        LibraryScreens.waitForText(radios.window.decorView, "Sunday album")

        LibraryScreens.clickText(radios.window.decorView, radios.getString(R.string.edit))
        // The long press on the row showing the name is what opens NamingActivity for that radio.
        LibraryScreens.row(radios.findViewById(R.id.listView), "Sunday album").performLongClick()
        val naming = LibraryScreens.started(NamingActivity::class.java)
        val name = naming.findViewById<EditText>(R.id.edit_text_name)

        name.setText("Loud friends")
        LibraryScreens.click(naming.findViewById(R.id.button_positive))
        assertEquals(naming.getString(R.string.radio_name_duplicate), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())

        name.setText("Quiet Sunday")
        LibraryScreens.click(naming.findViewById(R.id.button_positive))
        LibraryScreens.waitUntil("the new name on the server") { names["album:2001"] == "Quiet Sunday" }
    }
}
