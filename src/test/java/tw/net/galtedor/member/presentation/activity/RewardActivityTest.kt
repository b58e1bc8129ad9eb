/*
 * Drives the reward activities from the member centre home: snapping up a serial number, asking
 * for a reminder, tapping a snap-up already won, and the more-activities page. Each test waits for
 * the bonus list first. It then checks both the dialog the user sees and the record the server
 * keeps, which the tests read through MemberScreens.server.data().
 */
package tw.net.galtedor.member.presentation.activity

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.member.MemberScreens
import tw.net.galtedor.member.presentation.fragment.ExpiredActivityFragment
import tw.net.galtedor.member.presentation.fragment.OngoingActivityFragment
import tw.net.galtedor.member.presentation.fragment.RewardActivityFragment
import tw.net.galtedor.v10.activity.MainScreen
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen

/** Reward activities — snap up a serial number, be reminded, and the list pages. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class RewardActivityTest {

    /**
     * The bonus rows load after the card. Waiting for the first bonus title makes the buttons
     * clickable.
     */
    private fun home(): MemberActivity {
        val member = MemberScreens.memberCentre()
        MemberScreens.waitForText(member.window.decorView, "Concert tickets for two")
        return member
    }

    @Test
    fun snapUpGivesTheNextSerialNumber() {
        val member = home()

        // The first snap-up button on the home belongs to a101.
        MemberScreens.clickText(member.window.decorView, member.getString(R.string.snap_up_now))

        val message = LoginScreen.message(LoginScreen.dialog())
        assertTrue(message, "A101-1001" in message)
        // The server keeps the handed-out serial for member 50001 under sno/a101, and it must
        // match the one shown in the dialog.
        assertEquals("A101-1001", MemberScreens.server.data().map("sno/a101")["50001"])
    }

    @Test
    fun remindMeBeforeTheStart() {
        val member = home()

        MemberScreens.clickText(member.window.decorView, member.getString(R.string.notify_me))

        assertEquals("We'll remind you before \"Album coupon\" starts.", LoginScreen.message(LoginScreen.dialog()))
        // The reminder is recorded on the server in member 50001's remind set.
        assertTrue("a102" in MemberScreens.server.data().set("remind/50001"))
    }

    @Test
    fun aSnapUpAlreadyWonOnlySaysSo() {
        val member = home()
        // The user swipes the snap-up row to its third card.
        var row = MemberScreens.find(member.window.decorView) { it is android.widget.TextView && it.text == "Album coupon" }!!
        // The row is found by walking up from the text view until the enclosing RecyclerView is
        // reached. The cast fails if the text is not inside one.
        while (row !is androidx.recyclerview.widget.RecyclerView) row = row.parent as android.view.View
        // Position 2 is the third card, a104, which member 50001 has already won.
        row.scrollToPosition(2)
        MemberScreens.waitForText(member.window.decorView, "Signed poster")

        MainScreen.clickAndSee(member.window.decorView, member.getString(R.string.snap_up_successful), "You already have a serial number.")
        // Exactly one award row for a104 remains, so the tap did not hand out a second serial.
        assertEquals(1, MemberScreens.server.data().where("awards", "activity_id", "a104").size)
    }

    @Test
    fun morePageListsRunningAndEndedActivities() {
        val member = home()

        // The page's two tabs are child fragments of RewardActivityFragment.
        MemberScreens.clickText(member.window.decorView, member.getString(R.string.screens_c_member_more_activities))
        AppHost.idleUntil { member.supportFragmentManager.findFragmentById(R.id.frame) is RewardActivityFragment }
        val pages = member.supportFragmentManager.findFragmentById(R.id.frame)!!.childFragmentManager.fragments
        val ongoing = pages.single { it is OngoingActivityFragment }.requireView()
        MemberScreens.waitForText(ongoing, "Album coupon")
        assertTrue(AppHost.texts(ongoing).containsAll(listOf("Concert tickets for two", "Signed poster")))
        // The ended activity is listed only on the expired tab.
        MemberScreens.waitForText(pages.single { it is ExpiredActivityFragment }.requireView(), "Winter concert tickets")
    }
}
