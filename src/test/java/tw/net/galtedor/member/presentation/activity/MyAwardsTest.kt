/*
 * Walks from the member centre home to My awards, checks that the valid and invalid tabs each show
 * only their own awards, then taps a coupon and checks the redeem page's URL. The tabs are child
 * fragments of MemberAwardFragment, and their lists load asynchronously, so every step waits for
 * its text or fragment before going on.
 */
package tw.net.galtedor.member.presentation.activity

import android.webkit.WebView
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import tw.net.galtedor.member.MemberScreens
import tw.net.galtedor.member.presentation.fragment.InvalidAwardListFragment
import tw.net.galtedor.member.presentation.fragment.MemberAwardFragment
import tw.net.galtedor.member.presentation.fragment.RedeemFragment
import tw.net.galtedor.member.presentation.fragment.ValidAwardListFragment

/** My awards, valid and used or expired, and redeeming a coupon. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class MyAwardsTest {

    @Test
    fun validAndExpiredAwardsAndTheRedeemPage() {
        val member = MemberScreens.memberCentre()
        // The award row appears only after the function menu has loaded.
        MemberScreens.waitForText(member.window.decorView, member.getString(R.string.member_award))
        MemberScreens.clickText(member.window.decorView, member.getString(R.string.member_award))
        AppHost.idleUntil { member.supportFragmentManager.findFragmentById(R.id.frame) is MemberAwardFragment }
        // The tabs live in the award fragment's own child fragment manager, not in the activity's.
        val tabs = member.supportFragmentManager.findFragmentById(R.id.frame)!!.childFragmentManager.fragments
        val valid = tabs.single { it is ValidAwardListFragment }.requireView()
        MemberScreens.waitForText(valid, "Signed poster")
        MemberScreens.waitForText(tabs.single { it is InvalidAwardListFragment }.requireView(), "Winter concert tickets")
        // The expired ticket shows up only in the invalid tab, never in the valid one.
        assertTrue("Winter concert tickets" !in AppHost.texts(valid))

        // Tapping the coupon replaces the award page with RedeemFragment in the same frame.
        MemberScreens.clickText(valid, "Signed poster")

        AppHost.idleUntil { member.supportFragmentManager.findFragmentById(R.id.frame) is RedeemFragment }
        val page = member.supportFragmentManager.findFragmentById(R.id.frame)!!.requireView().findViewById<WebView>(R.id.webView)
        val url = shadowOf(page).lastLoadedUrl
        // The redeem page is the coupon's server address, with the signed-in username added.
        assertTrue(url, url.startsWith(MemberScreens.server.url("member/redeem/a104")) && "username=alice" in url)
    }
}
