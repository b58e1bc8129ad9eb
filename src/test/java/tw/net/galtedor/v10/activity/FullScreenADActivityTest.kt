/*
 * Drives the launch flow against the stub server up to the full-screen ad, then checks what
 * closing the ad leads to. The server's banner setting and the walkthrough timestamp are put in
 * place before the network is connected, so the flow that follows sees them. The ad's intent is
 * taken from that flow and built into a real activity. Its close tap then brings the reminder
 * dialog and two activity starts, which the test reads back.
 */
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
import tw.net.galtedor.v10.setting.presentation.ExpiredUserBindCellPhoneActivity

@RunWith(AppTestRunner::class)
class FullScreenADActivityTest {

    /**
     * After the sign-in the full-screen ad shows; closing it brings the pay reminder, then the
     * main page, and for a guest without a phone number the page that asks to bind one over it.
     */
    @Test
    fun adAfterSignInThenPayReminderThenMain() {
        val server = StubServer.shared()
        server.set("fullad_banner", "501")
        GarlavioPreferences.getInstance().walkthroughTimestamp = server.data().config("walkthrough_ts")
        AppHost.connectNetwork()

        val adIntent = AppHost.followUntil(FullScreenADActivity::class.java)
        assertNotNull(adIntent)
        assertEquals(server.url("img/banner.png"), adIntent!!.getStringExtra(FullScreenADActivity.BUNDLE_IMG_URL))
        // The stored banner id is only asserted after setup(), once the activity has run its
        // creation steps with the intent from the flow.
        val ad = Robolectric.buildActivity(FullScreenADActivity::class.java, adIntent).setup().get()
        assertEquals("501", GarlavioPreferences.getInstance().fullScreenAdBannerId)
        ad.findViewById<android.view.View>(R.id.closeImage).performClick()

        assertTrue(AppHost.idleUntil { AppHost.dialog() != null })
        assertEquals(server.data().config("trial_message"), AppHost.dialogMessage())
        AppHost.pressDialogButton(DialogInterface.BUTTON_NEGATIVE)
        // The sequence drains started intents until nextStarted gives null; the bind-phone page is
        // expected first because it was started over MainActivity.
        val started = generateSequence { AppHost.nextStarted() }.map { it.component?.className }.toList() // newest first
        assertEquals(listOf(ExpiredUserBindCellPhoneActivity::class.java.name, MainActivity::class.java.name), started)
    }
}
