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
import tw.net.galtedor.media.presentation.PlaybackScreens
import tw.net.galtedor.player.presentation.PlayerActivity
import tw.net.galtedor.podcast.PodcastPlayback

/**
 * The player's cast entry opens the app's device chooser for a member. The host has no Cast device, so
 * the chooser looks for devices and nothing is cast.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class CastTest {

    @Test
    fun aMemberGetsTheDeviceChooser() {
        val channel = PodcastPlayback.channel()
        val page = PodcastPlayback.player(channel, "The first record")
        val cast = page.requireView().findViewById<View>(R.id.media_route_button)
        assertTrue("the cast icon does not show", cast.isShown && cast.width > 0 && cast.height > 0)
        // With no Cast device on the network the library greys the icon out, so the user opens the chooser from the menu.
        PlaybackScreens.menu(page.requireActivity() as PlayerActivity, R.string.player_menu_cast)
        var chooser: MemberMediaRouteChooserDialogFragment? = null
        assertTrue("no device chooser", AppHost.idleUntil {
            chooser = page.parentFragmentManager.fragments.filterIsInstance<MemberMediaRouteChooserDialogFragment>().firstOrNull()
            chooser?.dialog?.isShowing == true
        })
        assertTrue(chooser!!.dialog is MediaRouteChooserDialog)
    }
}
