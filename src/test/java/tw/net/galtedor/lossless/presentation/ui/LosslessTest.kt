/*
 * Launches straight into the lossless zone and waits for one album collection and one artist to
 * appear. It then opens the "Hi-Res albums" collection and waits until the album detail page shows
 * its albums.
 */
package tw.net.galtedor.lossless.presentation.ui

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens

/** The lossless zone with its albums, artists and playlists, and a collection opened whole. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL)
class LosslessTest {

    @Test
    fun zoneShowsItsCollectionsAndACollectionOpensWhole() {
        val main = CatalogueScreens.launchTo(LosslessFragment())
        CatalogueScreens.waitForText(main, "Hi-Res albums")
        CatalogueScreens.waitForText(main, "Blue Hours")
        CatalogueScreens.waitForText(main, "Cobalt Trio")

        // Tapping the collection's title opens AlbumDetailFragment, and AppHost.idleUntil waits
        // until both album titles are among the page's texts.
        CatalogueScreens.click(main, "Hi-Res albums")
        val detail = CatalogueScreens.page<AlbumDetailFragment>(main)
        assertTrue(AppHost.idleUntil { AppHost.texts(detail.requireView()).containsAll(listOf("Blue Hours", "First Light")) })
    }
}
