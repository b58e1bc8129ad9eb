/*
 * Sets up a promotion on the stub server and launches the app from its launcher; the launch flow
 * is expected to start ActSwitchActivity carrying an active ActSwitch. That activity is then built
 * from the same intent, its play button is tapped, and the test checks that the promotion's web
 * page is started with the server's link and that the promotion page finishes.
 */
package tw.net.galtedor.launch.presentation

import android.content.Intent
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.LandingPageActivity
import com.garlavio.ezpeerplus.v4.R
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import stubserver.StubServer
import tw.net.galtedor.launch.domain.model.ActSwitch
import tw.net.galtedor.v10.activity.MainScreen

@RunWith(AppTestRunner::class)
class ActSwitchActivityTest {

    /** A promotion running today opens the promotion page, whose play button opens its web page. */
    @Test
    fun runningPromotionIsShownAndOpensItsWebPage() {
        val server = StubServer.shared()
        // The window runs from yesterday to tomorrow, so the promotion is running on any day the
        // test runs.
        server.set("act_start", LocalDate.now().minusDays(1).toString())
        server.set("act_end", LocalDate.now().plusDays(1).toString())
        server.set("act_type", "web")
        AppHost.connectNetwork()
        AppHost.start(LandingPageActivity::class.java, AppHost.launcher())
        var promotion: Intent? = null
        // Polls until the launch flow starts an activity, and keeps the first intent it starts.
        assertTrue(AppHost.idleUntil { AppHost.nextStarted()?.also { promotion = it } != null })
        assertEquals(ActSwitchActivity::class.java.name, promotion!!.component!!.className)
        val actSwitch = promotion!!.getParcelableExtra<ActSwitch>("BUNDLE_ACT_SWITCH")!!
        assertTrue(actSwitch.activity)

        // The promotion page is built from the very intent the launch flow started, so it gets the
        // same extras.
        val page = Robolectric.buildActivity(ActSwitchActivity::class.java, promotion).setup().get()
        val open = page.getString(R.string.launch_open_promotion)
        // The play button is found by its content description, the word a user hears for it.
        MainScreen.find(page.window.decorView) { it.isShown && it.contentDescription == open }!!.performClick()
        val web = AppHost.nextStarted()!!
        assertEquals(ActWebActivity::class.java.name, web.component!!.className)
        // The expected address is the stub's act_link config turned into a full address by
        // server.url.
        assertEquals(server.url(server.data().config("act_link")), web.getStringExtra("BUNDLE_URL"))
        assertTrue(page.isFinishing)
    }
}
