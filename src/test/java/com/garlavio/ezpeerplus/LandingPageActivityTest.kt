/*
 * Drives the splash screen from its launcher intent under AppTestRunner, so each test starts in a
 * fresh process with the stub server running. Every test goes through nextStartedAfterLaunch,
 * which settles on whichever comes first: the next started activity or a dialog. The tests then
 * check what the splash put into SystemConfig and Cms, or the dialog's message and where its
 * button leads.
 */
package com.garlavio.ezpeerplus

import android.content.DialogInterface
import android.content.Intent
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import tw.net.galtedor.cms.Cms
import tw.net.galtedor.walkthrough.presentation.activity.WalkThroughActivity

@RunWith(AppTestRunner::class)
class LandingPageActivityTest {

    private fun nextStartedAfterLaunch(): Intent? {
        AppHost.start(LandingPageActivity::class.java, AppHost.launcher())
        var next: Intent? = null
        // The loop stops at either outcome, and `also` stores the intent only when one was
        // started, so a run that ends in a dialog returns null.
        AppHost.idleUntil { AppHost.nextStarted()?.also { next = it } != null || AppHost.dialog() != null }
        return next
    }

    /** The splash loads the properties and the CMS gateway, then goes on (first run: walkthrough). */
    @Test
    fun onlineStartLoadsConfigAndGatewayAndOpensTheWalkThrough() {
        // Connecting before the launch takes the online path; the offline test below leaves this
        // out.
        AppHost.connectNetwork()
        val next = nextStartedAfterLaunch()
        assertEquals(WalkThroughActivity::class.java.name, next?.component?.className)
        val config = SystemConfig.getInstance()
        assertTrue(config.isGetProperties)
        assertEquals(StubServer.shared().data().config("walkthrough_ts"), config.walkThroughTimestamp)
        assertEquals(2, config.walkThroughUrlList.size)
        assertTrue(Cms.gateways.containsKey(Cms.OVERVIEW_SECTION_ID))
        assertNotNull(Cms.getLocalCmsGateway())
    }

    /** Without a network, a user who never signed in is told so instead of starting offline. */
    @Test
    fun offlineStartOfANeverSignedInUserAsksToGoOnline() {
        // connectNetwork is not called here, so the splash sees no network.
        val next = nextStartedAfterLaunch()
        assertEquals(null, next)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.noNetworkNeverLogin), AppHost.dialogMessage())
    }

    /** A newer version on the server forces the update; its button opens the update page. */
    @Test
    fun newerVersionOnTheServerForcesTheUpdate() {
        val server = StubServer.shared()
        // Raising the server's latest version (here "99.0.0") above the app's own version is what
        // triggers the forced update.
        server.set("latest_version", "99.0.0")
        AppHost.connectNetwork()
        assertEquals(null, nextStartedAfterLaunch())
        assertEquals(server.data().config("update_msg"), AppHost.dialogMessage())
        AppHost.pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        val open = AppHost.nextStarted()
        assertEquals(Intent.ACTION_VIEW, open?.action)
        // The expected link is the config's update_url resolved against the stub server's own
        // address through server.url.
        assertEquals(server.url(server.data().config("update_url")), open?.dataString)
    }
}
