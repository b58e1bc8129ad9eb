/*
 * Opens a CMS block's generic song list on the main screen, taps one of its songs and waits until
 * the player reports that song as playing.
 */
package tw.net.galtedor.general.presentation.fragment

import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformMediaController

/** The generic song list of a CMS block, played from a tapped song. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class])
class SongListTest {

    @Test
    fun songListShowsTheListAndPlaysATappedSong() {
        val main = CatalogueScreens.launch()
        // forward takes the same query string form that the repository test passes to getSongList,
        // here for list 6001.
        SongListFragment.forward(main.supportFragmentManager, "contenttype=theme&listid=6001")
        CatalogueScreens.waitForText(main, "Sunny days")
        CatalogueScreens.click(main, "Paper Boats")
        CatalogueScreens.waitForPlaying(main, "Paper Boats")
    }
}
