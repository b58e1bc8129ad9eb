package tw.net.galtedor.newrelease.presentation.fragment

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController

/** The new albums of a category, newest first. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class NewReleaseTest {

    @Test
    fun newAlbumsOfAllCategoriesAreListedAndATappedOnePlays() {
        val main = CatalogueScreens.launchTo(NewReleaseFragment.newInstance("999"))
        CatalogueScreens.waitForText(main, "Blue Hours")
        CatalogueScreens.waitForText(main, "Stone Songs")
        // A tap on an album's row plays the album from its first song.
        CatalogueScreens.click(main, "Blue Hours")
        CatalogueScreens.waitForPlaying(main, "Blue Hour")
    }

    @Test
    fun anUnknownCategoryIsReportedWithItsResultCode() {
        val main = CatalogueScreens.launchTo(NewReleaseFragment.newInstance("77"))
        assertTrue(AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.http_show_result_code, "02") })
    }
}
