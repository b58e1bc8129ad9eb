/*
 * Launches the main screen straight to the video home. A tap on a video must start
 * VideoPlayerActivity. A tap on a group must open VideoListFragment, which must come to show both
 * of the group's videos.
 */
package tw.net.galtedor.v10.fragment.video

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.v10.video.VideoPlayerActivity
import tw.net.galtedor.v10.video.fragment.VideoListFragment

/** The video home with its groups of videos; a video opens its player, a group its list. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL)
class VideoHomeTest {

    @Test
    fun videoHomeShowsTheVideoGroupsAndAGroupOpensItsVideos() {
        val main = CatalogueScreens.launchTo(VideoHomeFragment())
        CatalogueScreens.waitForText(main, "Live stages")
        CatalogueScreens.waitForText(main, "Blue Hour")
        CatalogueScreens.click(main, "Blue Hour")
        AppHost.startedIntent(VideoPlayerActivity::class.java)

        CatalogueScreens.click(main, "Live stages")
        val list = CatalogueScreens.page<VideoListFragment>(main)
        // idleUntil keeps the looper running until the list's texts hold both titles; assertTrue
        // fails if they never appear.
        assertTrue(AppHost.idleUntil { AppHost.texts(list.requireView()).containsAll(listOf("Morning Road live", "Granite live")) })
    }
}
