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
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.click
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.type
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil

/**
 * Job 14: register with e-mail and phone number (changed once), confirm the SMS code, get the
 * account's first password and sign in with it.
 */
@RunWith(AppTestRunner::class)
class RegisterTest {

    @Before
    fun setUp() = LoginScreen.network()

    private fun registerPage(): LoginActivity {
        val activity = LoginScreen.open()
        click(page<PasswordLoginFragment>(activity).requireView(), R.id.registerTextView)
        return activity
    }

    @Test
    fun codeFromTheSmsFinishesTheRegistrationAndTheAccountSignsIn() {
        val activity = registerPage()
        val form = page<RegisterFragment>(activity).requireView()
        type(form, R.id.email_edit_text, "new@example.test")
        type(form, R.id.phoneEditText, "0912345678")
        click(form, R.id.button)

        // the number was wrong: the same registration takes another one
        click(page<RegisterAuthenticationFragment>(activity).requireView(), R.id.change_view)
        val change = page<RegisterFragment>(activity).requireView()
        type(change, R.id.phoneEditText, "0912345679")
        click(change, R.id.button)

        val code = page<RegisterAuthenticationFragment>(activity).requireView()
        val sms = LoginScreen.server.data().map("sms")["0912345679"]!!
        type(code, R.id.text_input_edit_text, sms)
        click(code, R.id.button)

        val done = page<RegisterSuccessFragment>(activity).requireView()
        val account = Accounts.user(LoginScreen.server.data(), "new@example.test")!!
        assertEquals("0912345679", account["msisdn"])
        assertEquals("new@example.test", done.findViewById<TextView>(R.id.account_text).text.toString())
        assertEquals(account["password"], done.findViewById<TextView>(R.id.pwd_text).text.toString())

        click(done, R.id.button)
        waitUntil("signed in") { UserManager.getUser().isLogin }
        assertEquals(account["user_id"], UserManager.getUser().userID)
    }

    @Test
    fun malformedEmailIsNotSent() {
        val activity = registerPage()
        val form = page<RegisterFragment>(activity).requireView()
        type(form, R.id.email_edit_text, "new-at-example")
        type(form, R.id.phoneEditText, "0912345678")
        click(form, R.id.button)

        waitUntil("toast") { LoginScreen.toast() != null }
        assertEquals(activity.getString(R.string.invalid_email_format), LoginScreen.toast())
        assertEquals(null, LoginScreen.server.data().map("pending")["0912345678"])
    }
}
