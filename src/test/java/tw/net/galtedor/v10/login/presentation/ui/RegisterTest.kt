/*
 * Registration starts from the register link on the password page and walks RegisterFragment,
 * RegisterAuthenticationFragment and RegisterSuccessFragment. The full path changes the number
 * once, then reads the SMS code the stub server sent to the new number from its "sms" map. It
 * checks the success page against the account record Accounts.user finds by e-mail, then signs in
 * with that first password. A malformed e-mail must stop on the form with invalid_email_format and
 * leave nothing in the stub's "pending" map.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.widget.TextView
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.Accounts
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.fill
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.tap
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil

/**
 * Register with e-mail and phone number (changed once), confirm the SMS code, get the
 * account's first password and sign in with it.
 */
@RunWith(AppTestRunner::class)
class RegisterTest {

    @Before
    fun setUp() = LoginScreen.network()

    /**
     * Opens the login screen and taps sign_in_register, which brings up RegisterFragment for the
     * test to fill.
     */
    private fun registerPage(): LoginActivity {
        val activity = LoginScreen.open()
        tap(page<PasswordLoginFragment>(activity).requireView(), R.string.sign_in_register)
        return activity
    }

    @Test
    fun codeFromTheSmsFinishesTheRegistrationAndTheAccountSignsIn() {
        val activity = registerPage()
        val form = page<RegisterFragment>(activity).requireView()
        fill(form, R.string.sign_in_email_hint, "new@example.test")
        fill(form, R.string.sign_in_phone_hint, "0912345678")
        tap(form, R.string.confirm)

        // the number was wrong: the same registration takes another one
        tap(page<RegisterAuthenticationFragment>(activity).requireView(), R.string.change_number)
        // change_number goes back to RegisterFragment, where the new number is sent with
        // change_phone_number instead of confirm.
        val change = page<RegisterFragment>(activity).requireView()
        fill(change, R.string.sign_in_phone_hint, "0912345679")
        tap(change, R.string.change_phone_number)

        val code = page<RegisterAuthenticationFragment>(activity).requireView()
        // The code is read from what the stub server sent to the changed number, and !! fails the
        // test if nothing was sent to it.
        val sms = LoginScreen.server.data().map("sms")["0912345679"]!!
        fill(code, R.string.sign_in_sms_code_hint, sms)
        tap(code, R.string.confirm)

        val done = page<RegisterSuccessFragment>(activity).requireView()
        val account = Accounts.user(LoginScreen.server.data(), "new@example.test")!!
        // The account's msisdn must be the changed number, not the first one entered.
        assertEquals("0912345679", account["msisdn"])
        assertEquals("new@example.test", done.findViewById<TextView>(R.id.account_text).text.toString())
        // The success page must show the password the stub server holds for the new account. The
        // test then signs in with it.
        assertEquals(account["password"], done.findViewById<TextView>(R.id.pwd_text).text.toString())

        tap(done, R.string.confirm)
        waitUntil("signed in") { UserManager.getUser().isLogin }
        assertEquals(account["user_id"], UserManager.getUser().userID)
    }

    @Test
    fun malformedEmailIsNotSent() {
        val activity = registerPage()
        val form = page<RegisterFragment>(activity).requireView()
        fill(form, R.string.sign_in_email_hint, "new-at-example")
        fill(form, R.string.sign_in_phone_hint, "0912345678")
        tap(form, R.string.confirm)

        // The toast can appear after the tap returns, so the test waits for it before comparing.
        waitUntil("toast") { LoginScreen.toast() != null }
        assertEquals(activity.getString(R.string.invalid_email_format), LoginScreen.toast())
        // With no pending entry for the number, the form never reached the stub server.
        assertEquals(null, LoginScreen.server.data().map("pending")["0912345678"])
    }
}
