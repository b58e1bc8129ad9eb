/*
 * Three tests drive the password page of a freshly opened LoginActivity. They fill fields found by
 * their hint strings and tap the sign-in button by its label. A right password must sign in as
 * user 50001 and save the login type, account and password in UserPreferences. A wrong one must
 * show the stub server's reason in a dialog and leave the user signed out. Empty fields must be
 * stopped by the app with account_or_password_null.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.dialog
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.fill
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.message
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.tap
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil

/** Sign in with account and password on the password page. */
@RunWith(AppTestRunner::class)
class PasswordLoginTest {

    @Before
    fun setUp() = LoginScreen.network()

    @Test
    fun rightPasswordSignsInAndKeepsTheAccount() {
        val activity = LoginScreen.open()
        val root = page<PasswordLoginFragment>(activity).requireView()

        fill(root, R.string.sign_in_account_hint, "alice@example.test")
        fill(root, R.string.sign_in_password_hint, "alice-pass")
        // The password is shown as dots.
        assertTrue(root.findViewById<EditText>(R.id.pwdEditText).transformationMethod is PasswordTransformationMethod)
        tap(root, R.string.sign_in_button)

        // Sign-in finishes asynchronously, so the test polls isLogin instead of asserting straight
        // after the tap.
        waitUntil("signed in") { UserManager.getUser().isLogin }
        assertEquals("50001", UserManager.getUser().userID)
        val saved = UserPreferences(activity)
        // 0 is the login type the saved preferences must hold after a password sign-in.
        // PhoneLoginTest expects 4 for the phone sign-in.
        assertEquals(0, saved.loginType)
        assertEquals("alice@example.test", saved.myMusicAccount)
        assertEquals("alice-pass", saved.password)
    }

    @Test
    fun wrongPasswordShowsTheServersReason() {
        val activity = LoginScreen.open()
        val root = page<PasswordLoginFragment>(activity).requireView()

        fill(root, R.string.sign_in_account_hint, "alice")
        fill(root, R.string.sign_in_password_hint, "not-her-pass")
        tap(root, R.string.sign_in_button)

        // The expected text is the literal reply of the stub server, not a resource string. The
        // app is therefore required to show the server's reason as it arrives.
        assertEquals("Wrong account or password.", message(dialog()))
        assertTrue(!UserManager.getUser().isLogin)
    }

    @Test
    fun emptyFieldsAreNotSent() {
        val activity = LoginScreen.open()
        val root = page<PasswordLoginFragment>(activity).requireView()

        // Both fields are left blank, so the dialog checked below has to come from the app's own
        // check.
        tap(root, R.string.sign_in_button)

        assertEquals(activity.getString(R.string.account_or_password_null), message(dialog()))
    }
}
