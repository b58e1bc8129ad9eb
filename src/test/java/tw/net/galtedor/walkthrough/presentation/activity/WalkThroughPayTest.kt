/*
 * Follows an expired member, signed in through LibraryScreens' side menu, from the downloaded
 * songs entry to the pay walk-through, which must hold exactly one slide. Clicking that slide must
 * start the billing screen and finish the walk-through.
 */
package tw.net.galtedor.walkthrough.presentation.activity

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.billing.presentation.activity.BillingActivity
import tw.net.galtedor.v10.my.LibraryScreens

/** An expired member who opens the downloaded songs is shown the paywall, which leads to the plans. */
@RunWith(AppTestRunner::class)
class WalkThroughPayTest {

    @Test
    fun anExpiredMemberGoesFromThePaywallToThePlans() {
        val main = LibraryScreens.sideMenu("bob")
        LibraryScreens.clickText(main.window.decorView, main.getString(R.string.side_menu_downloaded_songs))

        val pay = LibraryScreens.started(WalkThroughPayActivity::class.java)
        val pager = pay.findViewById<ViewPager>(R.id.pager)
        assertEquals(1, pager.adapter!!.count)
        val slide = pager.adapter!!.instantiateItem(pager, 0) as Fragment
        LibraryScreens.click(slide.requireView())

        LibraryScreens.started(BillingActivity::class.java)
        // Once the billing screen has started, the walk-through must already be finishing.
        assertTrue(pay.isFinishing)
    }
}
