package tw.net.galtedor.v10.login.presentation.ui

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.click
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.dialog
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.press
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.type

/**
 * Job 19: a member the server asks to renew (auth 11) gets a new password by SMS code and binds an
 * e-mail with a password of their own.
 */
@RunWith(AppTestRunner::class)
class BindEmailTest {

    @Before
    fun setUp() = LoginScreen.network()

    @Test
    fun memberBindsAnEmailAfterTheSmsCode() {
        val activity = LoginScreen.open()
        val login = page<PasswordLoginFragment>(activity).requireView()
        type(login, R.id.accountEditText, "gina")
        type(login, R.id.pwdEditText, "gina-pass")
        click(login, R.id.loginButton)
        press(dialog())

        val verify = page<VerifySmsCodeFragment>(activity).requireView()
        type(verify, R.id.text_input_edit_text, LoginScreen.server.data().map("sms")["0912000007"]!!)
        click(verify, R.id.button)

        val bind = page<BindAccountEmailFragment>(activity).requireView()
        type(bind, R.id.edit_text_email, "gina@example.test")
        type(bind, R.id.edit_text_password, "gina2024")
        type(bind, R.id.edit_text_confirm_password, "gina2024")
        click(bind, R.id.button_confirm)

        page<BindEmailSuccessFragment>(activity)
        assertEquals("gina@example.test", LoginScreen.server.data().map("email")["50007"])
        assertEquals("gina2024", LoginScreen.server.data().map("password")["50007"])
    }
}
