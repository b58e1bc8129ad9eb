/*
 * Opens the member centre screens and checks what the home shows, the sign-in-again prompt, and
 * the page each function row opens. Pages replace the fragment in R.id.frame, so each check waits
 * for that fragment's WebView, reads the URL Robolectric records as last loaded, and then pops
 * back before the next row. The tall screen qualifier keeps every row on screen.
 */
package tw.net.galtedor.member.presentation.activity

import android.content.Intent
import android.webkit.WebView
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubserver.Accounts
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.member.MemberScreens
import tw.net.galtedor.member.presentation.fragment.MemberBenefitsFragment
import tw.net.galtedor.member.presentation.fragment.MemberContactFragment
import tw.net.galtedor.member.presentation.fragment.MomoBonusFragment
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen

/** The member centre home and the pages its function rows open. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class MemberCenterTest {

    private fun open(): MemberActivity = MemberScreens.memberCentre()

    /**
     * The fragment and its view appear asynchronously after a click, so this waits until the
     * WebView exists and then looks it up again to return it.
     */
    private fun page(member: MemberActivity): WebView {
        AppHost.idleUntil { member.supportFragmentManager.findFragmentById(R.id.frame)?.view?.findViewById<WebView>(R.id.webView) != null }
        return member.supportFragmentManager.findFragmentById(R.id.frame)!!.requireView().findViewById(R.id.webView)
    }

    /**
     * The pop happens synchronously. Idling for 200 ms, with a condition that is never met, lets
     * the home settle before the next row is clicked.
     */
    private fun back(member: MemberActivity) {
        member.supportFragmentManager.popBackStackImmediate()
        AppHost.idleUntil(200) { false }
    }

    /** The VIP card, the functions and the running bonuses. */
    @Test
    fun homeShowsTheMemberCardFunctionsAndBonuses() {
        val member = open()
        val root = member.window.decorView

        // The card loads asynchronously. Waiting for the VIP level text ensures the name, account
        // and qualification lines are in place too.
        MemberScreens.waitForText(root, "VIP 2")
        val texts = AppHost.texts(root)
        assertTrue(texts.containsAll(listOf("Alice", "Account: alice", "You qualify for VIP.")))
        assertTrue(texts.containsAll(listOf(member.getString(R.string.member_contact), member.getString(R.string.member_momo_bonus))))
        // The bonus list arrives separately from the card, so it needs its own wait.
        MemberScreens.waitForText(root, "Concert tickets for two")
        assertTrue("Snap-up serial numbers" in AppHost.texts(root))
    }

    /** A member whose session ended (a sign-in on another device) is asked to sign in again. */
    @Test
    fun anEndedSessionAsksToSignInAgain() {
        val main = MemberScreens.launch("erin", "erin-pass")
        // Signing member 50005 in again on the server replaces erin's session, so the member
        // centre's first call is refused.
        Accounts.signIn(MemberScreens.server.data(), "50005")
        MemberScreens.menu(main, R.id.memberCenterLayout)
        val member = MemberScreens.started(MemberActivity::class.java)

        // The refusal shows up as the sign-in dialog with the reLogin message.
        assertEquals(member.getString(R.string.reLogin), LoginScreen.message(LoginScreen.dialog()))
    }

    /** Contact data, momo bonus, benefits and announcements. */
    @Test
    fun functionRowsOpenTheirPages() {
        val member = open()
        val root = member.window.decorView
        MemberScreens.waitForText(root, "VIP 2")

        MemberScreens.clickText(root, member.getString(R.string.member_contact))
        assertTrue(member.supportFragmentManager.findFragmentById(R.id.frame) is MemberContactFragment)
        val contact = shadowOf(page(member)).lastLoadedUrl
        // The contact page is opened through the login URL, with the profile path URL-encoded
        // inside its query.
        assertTrue(contact, contact.startsWith(ApiURL.DO_LOGIN_URL) && "member%2Fprofile" in contact)
        back(member)

        MemberScreens.clickText(root, member.getString(R.string.member_momo_bonus))
        assertTrue(member.supportFragmentManager.findFragmentById(R.id.frame) is MomoBonusFragment)
        // The momo page loads the member's momo URL as is.
        assertEquals("https://www.momoshop.example/bonus?uid=momo-7001", shadowOf(page(member)).lastLoadedUrl)
        back(member)

        MemberScreens.clickText(root, member.getString(R.string.member_benefits))
        assertTrue(member.supportFragmentManager.findFragmentById(R.id.frame) is MemberBenefitsFragment)
        // The benefits page opens at the #vip anchor.
        assertEquals(ApiURL.MEMBER_BENEFITS_URL + "#vip", shadowOf(page(member)).lastLoadedUrl)
        back(member)

        MemberScreens.clickText(root, member.getString(R.string.member_announcement))
        // Announcements open in an outside viewer through ACTION_VIEW rather than in a fragment.
        // This skips any other intents started before it.
        val browser = generateSequence { AppHost.nextStarted() }.first { it.action == Intent.ACTION_VIEW }
        assertEquals(ApiURL.MEMBER_ANNOUNCEMENT_URL, browser.dataString)
    }
}
