package tw.net.galtedor.lossless.presentation.ui

import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens

/** Job 42: the lossless zone with its albums, artists and playlists. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL)
class LosslessTest {

    @Test
    fun zoneShowsItsCollections() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, LosslessFragment())
        CatalogueScreens.waitForText(main, "Hi-Res albums")
        CatalogueScreens.waitForText(main, "Blue Hours")
        CatalogueScreens.waitForText(main, "Cobalt Trio")
    }
}
