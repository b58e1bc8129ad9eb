/*
 * Starts a radio from the create-radio screen reached through my radios. Each test submits a query
 * to the screen's SearchView and polls for a matching result row. It clicks that row's parent,
 * then waits until RadioHelper reports listening to a radio of the expected type and id. The first
 * test reaches the screen through visible texts, the second through view ids.
 * PlatformMediaController is installed as a shadow for both.
 */
package tw.net.galtedor.v10.radio.presentation.activity

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.v10.activity.MainScreen
import tw.net.galtedor.v10.my.LibraryScreens
import tw.net.galtedor.v10.my.collected.radio.presentation.MyRadioActivity

/** From my radios, an artist or a song is searched and the radio of that artist or song starts. */
@RunWith(AppTestRunner::class)
@Config(shadows = [PlatformMediaController::class])
class CreateRadioTest {

    @Test
    fun aRadioOfAFoundArtistStarts() {
        val main = LibraryScreens.sideMenu()
        LibraryScreens.clickShown(main.findViewById(R.id.radio))
        val radios = LibraryScreens.started(MyRadioActivity::class.java)
        LibraryScreens.clickText(radios.window.decorView, radios.getString(R.string.create_radio))
        val create = LibraryScreens.started(CreateRadioActivity::class.java)
        val root = create.window.decorView

        (MainScreen.find(root) { it is SearchView } as SearchView).setQuery("Basalt", true)
        // The query field and the found songs' rows show the name too: tap the artist's row of the results.
        val artist = { MainScreen.find(root) { it.id == R.id.text_view_singer_name && (it as TextView).text.toString() == "Basalt"
            && (it.parent as View).findViewById<View>(R.id.image_view_artist) != null } }
        // artist searches the view tree again on each call, so every poll sees the results as they
        // are at that moment. A text view counts only when it has the singer-name id, the exact
        // text, and a parent that also holds an artist image view.
        LibraryScreens.waitUntil("Basalt among the artists") { artist() != null }
        // The click goes to the row that holds the text view, not to the text view itself.
        MainScreen.click(artist()!!.parent as View, "Basalt")

        // An artist result must start a radio of type singer with this id.
        LibraryScreens.waitUntil("the artist's radio") { RadioHelper.isListening("singer", "1002") }
    }

    /** A song radio, whose id names the song's artist for a backup radio. */
    @Test
    fun aRadioOfAFoundSongStarts() {
        val main = LibraryScreens.sideMenu()
        LibraryScreens.click(main.findViewById(R.id.radio))
        LibraryScreens.click(LibraryScreens.started(MyRadioActivity::class.java).findViewById(R.id.createRadio))
        val root = LibraryScreens.started(CreateRadioActivity::class.java).window.decorView

        (MainScreen.find(root) { it is SearchView } as SearchView).setQuery("Night Train", true)
        // Song results are matched by the song-name id and the exact title.
        val song = { MainScreen.find(root) { it.id == R.id.text_view_song_name && (it as TextView).text.toString() == "Night Train" } }
        LibraryScreens.waitUntil("Night Train among the songs") { song() != null }
        MainScreen.click(song()!!.parent as View, "Night Train")

        // A song result must start a radio of type song under the song's full id.
        LibraryScreens.waitUntil("the song's radio") { RadioHelper.isListening("song", "s3004-a2002-b1002") }
    }
}
