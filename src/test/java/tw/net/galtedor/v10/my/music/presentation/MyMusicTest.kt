/*
 * Drives the my-songs screen from the side menu. The first test stores a local list of two songs
 * and waits for exactly their names. It then switches the grouping through the category button and
 * its popup, and expects artist names in place of song titles. The second test sends a hand-built
 * down, move and up gesture to a row's menu button. It treats the expansion of group 0 as that
 * menu opening. Both tests rely on the polling helpers of LibraryScreens, because the screen loads
 * its rows asynchronously.
 */
package tw.net.galtedor.v10.my.music.presentation

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ExpandableListView
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tw.net.galtedor.v10.db.manager.MusicListManager
import tw.net.galtedor.v10.my.LibraryScreens

/** My songs, opened from the side menu, by song and then by artist. */
@RunWith(AppTestRunner::class)
class MyMusicTest {

    @Test
    fun mySongsAreBrowsedBySongAndByArtist() {
        val main = LibraryScreens.sideMenu()
        // The two ids become song entries through LibraryScreens.song and are stored before the
        // screen opens. The names awaited below are the ones the screen shows for these entries.
        MusicListManager.getInstance(main).insertMusicListData("Mixed", listOf("s3001-a2001-b1001", "s3003-a2002-b1002").map(LibraryScreens::song), true)

        LibraryScreens.clickShown(main.findViewById(R.id.allSongs))
        val songs = LibraryScreens.started(MyMusicActivity::class.java)
        val root = songs.window.decorView
        // The wait compares the whole set, so one extra or one missing row keeps it waiting.
        LibraryScreens.waitUntil("my two songs") { LibraryScreens.songNames(songs) == setOf("Morning Road", "Granite") }

        // The category button is found by its current label, which is getSongsByCategory formatted
        // with the song word.
        LibraryScreens.clickText(root, songs.getString(R.string.getSongsByCategory, songs.getString(R.string.song)))
        // The grouping choices show in a popup window outside the activity's view tree. So the
        // text is looked up in the content of Robolectric's latest popup.
        LibraryScreens.clickText(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, songs.getString(R.string.singer))
        LibraryScreens.waitForText(root, "Aurora Lane")
        LibraryScreens.waitForText(root, "Basalt")
        // Grouped by artist, the rows hold artist names, so no text on screen may equal a song
        // title; find gives null when none does.
        assertEquals(null, LibraryScreens.texts(root).find { it == "Granite" })
    }

    @Test
    fun aTapWhoseFingerSlipsAPixelStillOpensTheQuickMenu() {
        val main = LibraryScreens.sideMenu()
        MusicListManager.getInstance(main).insertMusicListData("Mixed", listOf(LibraryScreens.song("s3001-a2001-b1001")), true)
        LibraryScreens.clickShown(main.findViewById(R.id.allSongs))
        val list = LibraryScreens.started(MyMusicActivity::class.java).findViewById<ExpandableListView>(R.id.pull_down_list_view)
        LibraryScreens.waitUntil("my song's quick menu button") { list.findViewById<View>(R.id.shortcutMenuBtn)?.isShown == true }

        // The list is at its top; the finger lands on the row's menu button and slips one pixel down before it lifts.
        val button = list.findViewById<View>(R.id.shortcutMenuBtn)
        // Both origins are in window coordinates, and their difference is the button's offset
        // inside the list, which is the frame dispatchTouchEvent on the list expects. For example,
        // a button at (300, 410) in a list at (0, 160) gives (300 + width/2, 250 + height/2).
        val (at, origin) = IntArray(2).also(button::getLocationInWindow) to IntArray(2).also(list::getLocationInWindow)
        val x = (at[0] - origin[0] + button.width / 2).toFloat()
        val y = (at[1] - origin[1] + button.height / 2).toFloat()
        // All three events share one down time, which marks them as a single gesture; each event
        // takes its own event time.
        val down = SystemClock.uptimeMillis()
        // The move and the up land one pixel below the down point. The test expects this small
        // slip not to cancel the tap.
        for ((action, atY) in listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to y + 1, MotionEvent.ACTION_UP to y + 1)) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, atY, 0))
        }
        LibraryScreens.waitUntil("the quick menu") { list.isGroupExpanded(0) }
    }
}
