package tw.net.galtedor.v10.login.presentation.ui

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil

/**
 * After sign-in the app learns the accounts momo gave the member; choosing one signs in as it.
 * momo's own web sign-in is not rebuilt: the test picks the account as the momo page's answer would.
 */
@RunWith(AppTestRunner::class)
class MomoAccountLoginTest {

    @Before
    fun setUp() = LoginScreen.network()

    @Test
    fun givenAccountSignsIn() {
        LoginScreen.signIn("alice", "alice-pass")
        val given = UserManager.getUser().momoInfo!!.list!!.single()
        assertEquals("momo-7001", given.uid)

        LoginHelp.getInstance().odrGivenAccount = given
        val activity = LoginScreen.open(LoginHelp.MOMO_RE_LOGIN)

        waitUntil("signed in as the given account") { UserManager.getUser().userID == "50002" }
        assertEquals(activity.getString(R.string.switch_account_success), LoginScreen.toast())
    }
}
