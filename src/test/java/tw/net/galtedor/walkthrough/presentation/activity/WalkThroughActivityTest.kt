/*
 * Drives the first launch. With the network connected, the landing activity is started as from the
 * launcher, and the intent it starts next is used to build the walk-through. The pager must hold
 * two slides from the server. A click on each slide's root view moves on, and after the last one
 * the sign-in activity must be the next one started.
 */
package tw.net.galtedor.walkthrough.presentation.activity

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.LandingPageActivity
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import tw.net.galtedor.v10.login.presentation.ui.LoginActivity

@RunWith(AppTestRunner::class)
class WalkThroughActivityTest {

    /** The first start shows the server's slides; tapping through the last one signs in. */
    @Test
    fun slidesFromTheServerLeadToTheSignIn() {
        AppHost.connectNetwork()
        AppHost.start(LandingPageActivity::class.java, AppHost.launcher())
        var next: Intent? = null
        // nextStarted is polled until it yields an intent; also stores that intent in next in the
        // same check.
        assertTrue(AppHost.idleUntil { AppHost.nextStarted()?.also { next = it } != null })
        val walkThrough = Robolectric.buildActivity(WalkThroughActivity::class.java, next).setup().get()
        val pager = walkThrough.findViewById<ViewPager>(R.id.pager)
        assertEquals(2, pager.adapter!!.count)

        val pages = pager.adapter!!
        pages.instantiateItem(pager, 0).let { (it as androidx.fragment.app.Fragment).requireView().performClick() }
        // The move to the second page is awaited first, then asserted on its own, since
        // idleUntil's result is not checked here.
        AppHost.idleUntil { pager.currentItem == 1 }
        assertEquals(1, pager.currentItem)
        pages.instantiateItem(pager, 1).let { (it as androidx.fragment.app.Fragment).requireView().performClick() }
        var login: Intent? = null
        assertTrue(AppHost.idleUntil { AppHost.nextStarted()?.also { login = it } != null })
        assertEquals(LoginActivity::class.java.name, login!!.component!!.className)
    }
}
