package tw.net.galtedor.v10.login.presentation.ui

import android.widget.TextView
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.fill
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.tap
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil

/** Job 14: register with e-mail and phone number, confirm the SMS code, get the account's first password. */
@RunWith(AppTestRunner::class)
class RegisterTest {

    @Before
    fun setUp() = LoginScreen.network()

    private fun registerPage(): LoginActivity {
        val activity = LoginScreen.open()
        tap(page<PasswordLoginFragment>(activity).requireView(), R.string.sign_in_register)
        return activity
    }

    @Test
    fun codeFromTheSmsFinishesTheRegistration() {
        val activity = registerPage()
        val form = page<RegisterFragment>(activity).requireView()
        fill(form, R.string.sign_in_email_hint, "new@example.test")
        fill(form, R.string.sign_in_phone_hint, "0912345678")
        tap(form, R.string.confirm)

        val code = page<RegisterAuthenticationFragment>(activity).requireView()
        val sms = LoginScreen.server.data().map("sms")["0912345678"]!!
        fill(code, R.string.sign_in_sms_code_hint, sms)
        tap(code, R.string.confirm)

        val done = page<RegisterSuccessFragment>(activity).requireView()
        val registered = LoginScreen.server.data().map("registered")["new@example.test"]!!.split("\t")
        assertEquals("new@example.test", done.findViewById<TextView>(R.id.account_text).text.toString())
        assertEquals(registered[1], done.findViewById<TextView>(R.id.pwd_text).text.toString())
    }

    @Test
    fun malformedEmailIsNotSent() {
        val activity = registerPage()
        val form = page<RegisterFragment>(activity).requireView()
        fill(form, R.string.sign_in_email_hint, "new-at-example")
        fill(form, R.string.sign_in_phone_hint, "0912345678")
        tap(form, R.string.confirm)

        waitUntil("toast") { LoginScreen.toast() != null }
        assertEquals(activity.getString(R.string.invalid_email_format), LoginScreen.toast())
        assertEquals(null, LoginScreen.server.data().map("pending")["0912345678"])
    }
}
