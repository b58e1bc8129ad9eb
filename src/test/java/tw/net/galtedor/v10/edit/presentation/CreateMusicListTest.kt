/*
 * Drives NamingActivity in create mode after a sign-in, with "Road trip" passed in as a name
 * already taken. Each tap of the positive button is checked through the latest toast. An empty
 * name, the taken name and the reserved downloaded-list name are refused in turn. A new name then
 * finishes the page with an OK result whose RESULT extra is true, and stores one list.
 */
package tw.net.galtedor.v10.edit.presentation

import android.app.Activity
import android.widget.EditText
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tw.net.galtedor.v10.db.manager.MusicListManager
import tw.net.galtedor.v10.my.LibraryScreens

/** A new list of my own is named and stored; an empty, taken or reserved name is refused. */
@RunWith(AppTestRunner::class)
class CreateMusicListTest {

    private fun open(from: Activity) = LibraryScreens.open(from, NamingActivity::class.java) {
        putExtra("ACTION_TYPE", 1)
        // NAME_LIST carries the names already in use; the duplicate refusal below is checked
        // against "Road trip" from here.
        putStringArrayListExtra("NAME_LIST", arrayListOf("Road trip"))
        putExtra("IS_ONLINE_SONG_INFO", true)
    }

    @Test
    fun aNewListIsStoredUnderItsName() {
        val naming = open(LibraryScreens.signIn())
        val name = naming.findViewById<EditText>(R.id.edit_text_name)

        LibraryScreens.click(naming.findViewById(R.id.button_positive))
        assertEquals(naming.getString(R.string.my_music_musiclist_name_empty_error_message), ShadowToast.getTextOfLatestToast())

        name.setText("Road trip")
        LibraryScreens.click(naming.findViewById(R.id.button_positive))
        assertEquals(naming.getString(R.string.musiclist_name_duplicate), ShadowToast.getTextOfLatestToast())

        // The reserved name is read from the app's own string resource, so the check uses the same
        // text the app compares with.
        name.setText(naming.getString(R.string.last_device_downloaded_song_list))
        LibraryScreens.click(naming.findViewById(R.id.button_positive))
        assertEquals(naming.getString(R.string.my_music_save_musiclist_name_error_message), ShadowToast.getTextOfLatestToast())

        name.setText("Rainy days")
        LibraryScreens.click(naming.findViewById(R.id.button_positive))
        LibraryScreens.waitUntil("the list to be stored") { naming.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(naming).resultCode)
        assertTrue(shadowOf(naming).resultIntent.getBooleanExtra("RESULT", false))
        // Only the accepted name reaches the database; the refused attempts stored nothing.
        assertEquals(listOf("Rainy days"), MusicListManager.getInstance(naming).queryAllMusicList().map { it.name })
    }
}
