/*
 * With no account, opening the login screen as at launch must sign in a trial guest (login type 3)
 * and show the trial toast. After a password sign-in, opening it with the logout action must leave
 * a signed-in guest under a different user id.
 */
package tw.net.galtedor.v10.login.presentation.ui

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil

/** The guest (trial) sign-in at launch, and signing out, which leaves the app as a guest. */
@RunWith(AppTestRunner::class)
class GuestLoginTest {

    @Before
    fun setUp() = LoginScreen.network()

    @Test
    fun launchWithoutAnAccountSignsInAsGuest() {
        val activity = LoginScreen.open(LoginHelp.LOGIN, launch = true)

        waitUntil("guest") { UserManager.getUser().isLogin }
        assertEquals(3, UserManager.getUser().loginType)
        assertEquals("TRIAL", UserManager.getUser().accountStatus)
        assertEquals(activity.getString(R.string.trialTips), LoginScreen.toast())
    }

    @Test
    fun signingOutLeavesAGuest() {
        LoginScreen.signIn("alice", "alice-pass")
        val member = UserManager.getUser().userID

        LoginScreen.open(LoginHelp.LOGOUT)

        // The test waits for a signed-in guest rather than only for the member to leave. The id
        // check then shows that this is a new guest and not the member.
        waitUntil("guest") { UserManager.getUser().loginType == 3 && UserManager.getUser().isLogin }
        assertNotEquals(member, UserManager.getUser().userID)
    }
}
