/*
 * Checks the traffic-limited launch. The stub server limits getProperties, LandingPageActivity
 * shows a dialog, and its positive button either starts the wait-page activity or only finishes
 * the landing activity. Which of the two happens depends on the limiting block the stub returns,
 * whose message, type and url are set on the shared server before launch.
 */
package tw.net.galtedor.v10.limiting

import android.content.DialogInterface
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.LandingPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.StubServer
import tw.net.galtedor.v10.limiting.activity.LimitingWebActivity

@RunWith(AppTestRunner::class)
class ApiLimitingHelperTest {

    /** HTTP 488 at launch shows the server's traffic-control message; confirming opens its wait page. */
    @Test
    fun limitedLaunchShowsTheWaitPage() {
        val server = StubServer.shared()
        // These three values make the stub answer with a web-type limiting block, so the dialog
        // shows this message and confirming leads to the wait page.
        server.set("limit_msg", "Many listeners right now, please wait.")
        server.set("limit_type", "web")
        server.set("limit_url", "img/banner.png")
        server.limit("/uxapi/getProperties")
        AppHost.connectNetwork()
        val landing = AppHost.start(LandingPageActivity::class.java, AppHost.launcher()).get()
        assertTrue(AppHost.idleUntil { AppHost.dialog() != null })
        assertEquals("Many listeners right now, please wait.", AppHost.dialogMessage())

        AppHost.pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        val wait = AppHost.nextStarted()!!
        assertEquals(LimitingWebActivity::class.java.name, wait.component!!.className)
        // The expected extra is server.url of the relative path set above, so the app must resolve
        // limit_url against the server before passing it on.
        assertEquals(server.url("img/banner.png"), wait.getStringExtra("BUNDLE_URL"))
        assertTrue(landing.isFinishing)
    }

    /** A 488 after a promotion answer without a limiting block shows the built-in message; confirming closes. */
    @Test
    fun limitedLaunchWithoutALimitingBlockShowsTheBuiltInMessage() {
        StubServer.shared().limit("/uxapi/getProperties")
        AppHost.connectNetwork()
        val landing = AppHost.start(LandingPageActivity::class.java, AppHost.launcher()).get()
        assertTrue(AppHost.idleUntil { AppHost.dialog() != null })
        // With no limiting block, the expected message is read from SystemConfig's apiLimiting
        // rather than written as a literal.
        assertEquals(SystemConfig.getInstance().apiLimiting.msg, AppHost.dialogMessage())

        AppHost.pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(landing.isFinishing)
    }
}
