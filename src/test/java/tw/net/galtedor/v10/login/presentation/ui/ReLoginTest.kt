/*
 * Alice signs in, her session timestamp is kept and the in-memory user is reset. LoginActivity
 * then opens with LoginHelp.RE_LOGIN and must sign her in again by itself. It has to use the saved
 * account and get a new session, which the stub server records.
 */
package tw.net.galtedor.v10.login.presentation.ui

import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil

/** After a kick, signing in again uses the saved account and password and starts a new session. */
@RunWith(AppTestRunner::class)
class ReLoginTest {

    @Before
    fun setUp() = LoginScreen.network()

    @Test
    fun reLoginUsesTheSavedAccount() {
        LoginScreen.signIn("alice", "alice-pass")
        val firstSession = UserManager.getUser().timeStamp
        // After the reset, isLogin can turn true again only through the re-login below.
        UserManager.resetUser()

        LoginScreen.open(LoginHelp.RE_LOGIN)

        waitUntil("signed in again") { UserManager.getUser().isLogin }
        assertEquals("50001", UserManager.getUser().userID)
        // A changed timeStamp shows a new session was made. The next line requires it to equal the
        // one the stub server stored under "session" for user 50001.
        assertNotEquals(firstSession, UserManager.getUser().timeStamp)
        assertEquals(UserManager.getUser().timeStamp, LoginScreen.server.data().map("session")["50001"])
    }
}
