/*
 * Opens the theme playlist fragment for id 6002 on a launched main screen. Tapping a song starts
 * playing it. The action bar's custom title swaps the name passed in for the list name the server
 * returns.
 */
package tw.net.galtedor.theme.presentation.fragment

import android.widget.TextView
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformMediaController

/** A theme playlist page, played from a tapped song. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class])
class ThemeSongContentTest {

    @Test
    fun playlistShowsItsSongsAndPlays() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, ThemeSongContentFragment.newInstance("6002", "Late night"))
        // Waiting for a row means the list has loaded before the tap.
        CatalogueScreens.waitForText(main, "Last Call")
        CatalogueScreens.click(main, "Blue Hour")
        CatalogueScreens.waitForPlaying(main, "Blue Hour")
    }

    /** A page opened under a banner's title takes the playlist's own name from the server as its title. */
    @Test
    fun titleBecomesThePlaylistsName() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, ThemeSongContentFragment.newInstance("6002", "Jazz week"))
        CatalogueScreens.waitForText(main, "Last Call")
        val title = { main.supportActionBar?.customView?.findViewById<TextView>(R.id.title)?.text?.toString() }
        // The title changes only after the server answers, so the test idles for it; the assert
        // then reports a mismatch if it never came.
        AppHost.idleUntil { title() == "Late night" }
        assertEquals("Late night", title())
    }
}
