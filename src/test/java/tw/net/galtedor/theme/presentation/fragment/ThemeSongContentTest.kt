package tw.net.galtedor.theme.presentation.fragment

import com.garlavio.ezpeerplus.AppTestRunner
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
        CatalogueScreens.waitForText(main, "Last Call")
        CatalogueScreens.click(main, "Blue Hour")
        CatalogueScreens.waitForPlaying(main, "Blue Hour")
    }
}
