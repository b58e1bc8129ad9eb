/*
 * Opens MainActivity on AlbumInfoFragment for album "2001" in the TALL screen, with
 * PlatformMediaController shadowed for playback. Each step waits for its text to appear instead of
 * sleeping.
 */
package tw.net.galtedor.album.presentation.fragment

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.v10.activity.MainScreen

/** An album page shows its name in the toolbar, its release month, lists its tracks and plays the one tapped. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class])
class AlbumInfoTest {

    @Test
    fun albumShowsItsTracksAndPlaysATappedOne() {
        val main = CatalogueScreens.launchTo(AlbumInfoFragment.newInstance("2001"))
        CatalogueScreens.waitForText(main, "First Light")
        val title = MainScreen.viewWithText(main.toolbar, "First Light")
        // A title that exists but has zero width would have no room in the toolbar, so the width
        // is checked as well.
        assertTrue("the album's name has no room in the toolbar", title != null && title.width > 0)
        // The release month is formatted into the album_release_date string before it is looked
        // for.
        CatalogueScreens.waitForText(main, main.getString(R.string.album_release_date, "2024年03月"))
        CatalogueScreens.click(main, "Paper Boats")
        CatalogueScreens.waitForPlaying(main, "Paper Boats")
    }
}
