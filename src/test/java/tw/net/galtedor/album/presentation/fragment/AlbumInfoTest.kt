package tw.net.galtedor.album.presentation.fragment

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformMediaController

/** Job 38: an album page shows its release month, lists its tracks and plays the one tapped. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class])
class AlbumInfoTest {

    @Test
    fun albumShowsItsTracksAndPlaysATappedOne() {
        val main = CatalogueScreens.launchTo(AlbumInfoFragment.newInstance("2001"))
        CatalogueScreens.waitForText(main, "First Light")
        CatalogueScreens.waitForText(main, main.getString(R.string.album_release_date, "2024年03月"))
        CatalogueScreens.click(main, "Paper Boats")
        CatalogueScreens.waitForPlaying(main, "Paper Boats")
    }
}
