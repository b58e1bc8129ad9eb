/*
 * Drives the forgot-password flow from the password page; each test then follows the page the
 * server's answer leads to. On the SMS path, the code the stub recorded is entered, the reset page
 * must show the password the stub stored, and confirming must sign in. The e-mail path checks the
 * notice and the stub's mail map. An empty account stops with a toast.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.widget.TextView
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.fill
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.tap
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil

/**
 * A member without e-mail gets a code by SMS, which gives a new password to sign in with; a
 * member with e-mail is told the password went there.
 */
@RunWith(AppTestRunner::class)
class ForgotPasswordTest {

    @Before
    fun setUp() = LoginScreen.network()

    /**
     * Opens the login screen, taps the forgot link and sends the account. It returns the activity
     * rather than a page because the page that follows depends on the account.
     */
    private fun askFor(account: String): LoginActivity {
        val activity = LoginScreen.open()
        tap(page<PasswordLoginFragment>(activity).requireView(), R.string.sign_in_forgot_password)
        val form = page<ForgotPasswordFragment>(activity).requireView()
        fill(form, R.string.sign_in_forgot_password_hint, account)
        tap(form, R.string.send_button)
        return activity
    }

    @Test
    fun smsCodeGivesANewPasswordThatSignsIn() {
        val activity = askFor("erin")
        val verify = page<VerifySmsCodeFragment>(activity).requireView()
        // The code is read from the stub's sms map for the account's phone, so the test never
        // hardcodes it.
        fill(verify, R.string.sign_in_sms_code_hint, LoginScreen.server.data().map("sms")["0912000005"]!!)
        tap(verify, R.string.confirm)

        val done = page<ResetPwdSuccessFragment>(activity).requireView()
        val newPassword = done.findViewById<TextView>(R.id.pwd_text).text.toString()
        // The shown password must equal the one the stub stored for the member.
        assertEquals(LoginScreen.server.data().map("password")["50005"], newPassword)
        tap(done, R.string.confirm)
        waitUntil("signed in") { UserManager.getUser().isLogin }
        assertEquals("50005", UserManager.getUser().userID)
    }

    @Test
    fun memberWithEmailIsToldWhereThePasswordWent() {
        val activity = askFor("alice")
        val note = page<PasswordSendingNotificationFragment>(activity).requireView()
        assertTrue(note.findViewById<TextView>(R.id.msgTextView).text.contains("alice@example.test"))
        assertTrue(LoginScreen.server.data().map("mail").containsKey("alice@example.test"))
    }

    @Test
    fun emptyAccountIsNotSent() {
        val activity = askFor("")
        assertEquals(activity.getString(R.string.account_or_email_is_empty), LoginScreen.toast())
    }
}
