package tw.net.galtedor.v10.login.presentation.ui

import android.widget.TextView
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.click
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.type
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil

/** Job 14: register with e-mail and phone number, confirm the SMS code, get the account's first password. */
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
    fun codeFromTheSmsFinishesTheRegistration() {
        val activity = registerPage()
        val form = page<RegisterFragment>(activity).requireView()
        type(form, R.id.email_edit_text, "new@example.test")
        type(form, R.id.phoneEditText, "0912345678")
        click(form, R.id.button)

        val code = page<RegisterAuthenticationFragment>(activity).requireView()
        val sms = LoginScreen.server.data().map("sms")["0912345678"]!!
        type(code, R.id.text_input_edit_text, sms)
        click(code, R.id.button)

        val done = page<RegisterSuccessFragment>(activity).requireView()
        val registered = LoginScreen.server.data().map("registered")["new@example.test"]!!.split("\t")
        assertEquals("new@example.test", done.findViewById<TextView>(R.id.account_text).text.toString())
        assertEquals(registered[1], done.findViewById<TextView>(R.id.pwd_text).text.toString())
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
