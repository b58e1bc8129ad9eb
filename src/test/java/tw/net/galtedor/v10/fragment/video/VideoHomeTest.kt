package tw.net.galtedor.v10.fragment.video

import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens

/** Job 50: the video home with its groups of videos. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL)
class VideoHomeTest {

    @Test
    fun videoHomeShowsTheVideoGroups() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, VideoHomeFragment())
        CatalogueScreens.waitForText(main, "Live stages")
        CatalogueScreens.waitForText(main, "Blue Hour")
    }
}
