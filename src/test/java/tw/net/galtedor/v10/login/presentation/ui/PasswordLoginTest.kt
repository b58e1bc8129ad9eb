package tw.net.galtedor.v10.login.presentation.ui

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.click
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.dialog
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.message
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.type
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil

/** Job 8: sign in with account and password on the password page. */
@RunWith(AppTestRunner::class)
class PasswordLoginTest {

    @Before
    fun setUp() = LoginScreen.network()

    @Test
    fun rightPasswordSignsInAndKeepsTheAccount() {
        val activity = LoginScreen.open()
        val root = page<PasswordLoginFragment>(activity).requireView()

        type(root, R.id.accountEditText, "alice@example.test")
        type(root, R.id.pwdEditText, "alice-pass")
        click(root, R.id.loginButton)

        waitUntil("signed in") { UserManager.getUser().isLogin }
        assertEquals("50001", UserManager.getUser().userID)
        val saved = UserPreferences(activity)
        assertEquals(0, saved.loginType)
        assertEquals("alice@example.test", saved.myMusicAccount)
        assertEquals("alice-pass", saved.password)
    }

    @Test
    fun wrongPasswordShowsTheServersReason() {
        val activity = LoginScreen.open()
        val root = page<PasswordLoginFragment>(activity).requireView()

        type(root, R.id.accountEditText, "alice")
        type(root, R.id.pwdEditText, "not-her-pass")
        click(root, R.id.loginButton)

        assertEquals("Wrong account or password.", message(dialog()))
        assertTrue(!UserManager.getUser().isLogin)
    }

    @Test
    fun emptyFieldsAreNotSent() {
        val activity = LoginScreen.open()
        val root = page<PasswordLoginFragment>(activity).requireView()

        click(root, R.id.loginButton)

        assertEquals(activity.getString(R.string.account_or_password_null), message(dialog()))
    }
}
