package tw.net.galtedor.v10.activity

import android.content.DialogInterface
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import stubserver.StubServer

@RunWith(AppTestRunner::class)
class FullScreenADActivityTest {

    /** Job 5: after the sign-in the full-screen ad shows; closing it brings the pay reminder, then the main page. */
    @Test
    fun adAfterSignInThenPayReminderThenMain() {
        val server = StubServer.shared()
        server.set("fullad_banner", "501")
        GarlavioPreferences.getInstance().walkthroughTimestamp = server.data().config("walkthrough_ts")
        AppHost.connectNetwork()

        val adIntent = AppHost.followUntil(FullScreenADActivity::class.java)
        assertNotNull(adIntent)
        assertEquals(server.url("img/banner.png"), adIntent!!.getStringExtra(FullScreenADActivity.BUNDLE_IMG_URL))
        val ad = Robolectric.buildActivity(FullScreenADActivity::class.java, adIntent).setup().get()
        assertEquals("501", GarlavioPreferences.getInstance().fullScreenAdBannerId)
        ad.findViewById<android.view.View>(R.id.closeImage).performClick()

        assertTrue(AppHost.idleUntil { AppHost.dialog() != null })
        assertEquals(server.data().config("trial_message"), AppHost.dialogMessage())
        AppHost.pressDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(MainActivity::class.java.name, AppHost.nextStarted()?.component?.className)
    }
}
