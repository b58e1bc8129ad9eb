/*
 * Two tests sign Alice in against the stub network, reopen the login screen, tap the offline
 * button on the password page and confirm the dialog that follows. One waits a second first, so
 * the offline right has begun. It then expects loginType 5, the same user ID, Setting.isOnline
 * false and MainActivity as the next activity. The other moves the saved drmExpiry a minute into
 * the past and expects the drmExpired message with no switch to loginType 5. Before each test,
 * setUp calls LoginScreen.network().
 */
package tw.net.galtedor.v10.login.presentation.ui

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.dialog
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.tap
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil

/**
 * A member who signed in on this phone before switches to offline listening from the login page,
 * while the offline right of that sign-in lasts.
 */
@RunWith(AppTestRunner::class)
class OfflineModeTest {

    @Before
    fun setUp() = LoginScreen.network()

    @Test
    fun memberSwitchesToOfflineListening() {
        LoginScreen.signIn("alice", "alice-pass")
        // the offline right starts the second after the sign-in
        AppHost.idleUntil(1_100) { false }
        // Drains every activity the sign-in asked to start. The MainActivity check at the end then
        // sees only what the offline switch starts.
        while (AppHost.nextStarted() != null) Unit
        val activity = LoginScreen.open()

        tap(page<PasswordLoginFragment>(activity).requireView(), R.string.sign_in_offline)
        LoginScreen.press(dialog())

        waitUntil("offline") { UserManager.getUser().loginType == 5 }
        assertEquals("50001", UserManager.getUser().userID)
        assertFalse(Setting.isOnline)
        assertEquals(MainActivity::class.java.name, AppHost.nextStarted()?.component?.className)
    }

    @Test
    fun expiredOfflineRightIsRefused() {
        LoginScreen.signIn("alice", "alice-pass")
        val activity = LoginScreen.open()
        // drmExpiry is kept as Unix seconds in a string, and now minus 60 puts the end of the
        // right a minute in the past. For example, a clock at 1000000 s writes "999940".
        UserPreferences(activity).drmExpiry = (System.currentTimeMillis() / 1000 - 60).toString()

        tap(page<PasswordLoginFragment>(activity).requireView(), R.string.sign_in_offline)
        LoginScreen.press(dialog())

        assertEquals(activity.getString(R.string.drmExpired), LoginScreen.message(dialog()))
        // Asserts only that the refusal did not switch to offline listening, not which login type
        // remains.
        assertNotEquals(5, UserManager.getUser().loginType)
    }
}
