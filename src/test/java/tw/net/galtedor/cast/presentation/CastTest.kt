package tw.net.galtedor.cast.presentation

import androidx.mediarouter.app.MediaRouteChooserDialog
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens

/**
 * Job 78: the cast entry of the player's menu opens the app's device chooser for a member. The host has no Cast
 * device, so the chooser finds none and nothing is cast.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class])
class CastTest {

    @Test
    fun aMemberGetsTheDeviceChooser() {
        val t0 = System.currentTimeMillis()
        val playing = PlaybackScreens.playFromChart()
        val t1 = System.currentTimeMillis()
        val player = PlaybackScreens.player(playing.main)
        val t2 = System.currentTimeMillis()
        PlaybackScreens.menu(player, R.string.player_menu_cast)
        println("DBG ${t1 - t0} ${t2 - t1} ${System.currentTimeMillis() - t2}")
        var chooser: MemberMediaRouteChooserDialogFragment? = null
        assertTrue("no device chooser", AppHost.idleUntil {
            chooser = player.supportFragmentManager.fragments.filterIsInstance<MemberMediaRouteChooserDialogFragment>().firstOrNull()
            chooser?.dialog?.isShowing == true
        })
        println("DBG dialog=${chooser!!.dialog} texts=${AppHost.texts(chooser!!.dialog!!.window!!.decorView)}")
        assertTrue(chooser!!.dialog is MediaRouteChooserDialog)
    }
}
