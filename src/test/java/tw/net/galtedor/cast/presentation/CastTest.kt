package tw.net.galtedor.cast.presentation

import android.view.View
import androidx.mediarouter.app.MediaRouteChooserDialog
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.podcast.PodcastPlayback

/**
 * Job 78: the player's cast button opens the app's device chooser for a member. The host has no Cast device, so
 * the chooser looks for devices and nothing is cast.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class CastTest {

    @Test
    fun aMemberGetsTheDeviceChooser() {
        val channel = PodcastPlayback.channel()
        val page = PodcastPlayback.player(channel, "The first record")
        page.requireView().findViewById<View>(R.id.media_route_button).performClick()
        var chooser: MemberMediaRouteChooserDialogFragment? = null
        assertTrue("no device chooser", AppHost.idleUntil {
            chooser = page.parentFragmentManager.fragments.filterIsInstance<MemberMediaRouteChooserDialogFragment>().firstOrNull()
            chooser?.dialog?.isShowing == true
        })
        assertTrue(chooser!!.dialog is MediaRouteChooserDialog)
    }
}
