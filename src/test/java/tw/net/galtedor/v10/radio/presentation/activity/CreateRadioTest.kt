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

/** Job 95: from my radios, an artist is searched and the radio of that artist starts. */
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
        LibraryScreens.waitUntil("Basalt among the artists") { artist() != null }
        MainScreen.click(artist()!!.parent as View, "Basalt")

        LibraryScreens.waitUntil("the artist's radio") { RadioHelper.isListening("singer", "1002") }
    }
}
