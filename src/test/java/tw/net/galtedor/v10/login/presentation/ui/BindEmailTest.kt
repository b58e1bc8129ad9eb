package tw.net.galtedor.v10.login.presentation.ui

import android.view.View
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.click
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.dialog
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.press
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.type

/**
 * Job 19: a member the server asks to renew (auth 11) gets a new password by SMS code, binds an
 * e-mail with a password of their own and signs in with them.
 */
@RunWith(AppTestRunner::class)
class BindEmailTest {

    @Before
    fun setUp() = LoginScreen.network()

    /** Signs in as gina, whom the server asks to renew, and passes the SMS code: the bind page. */
    private fun bindPage(activity: LoginActivity): View {
        val login = page<PasswordLoginFragment>(activity).requireView()
        type(login, R.id.accountEditText, "gina")
        type(login, R.id.pwdEditText, "gina-pass")
        click(login, R.id.loginButton)
        press(dialog())

        val verify = page<VerifySmsCodeFragment>(activity).requireView()
        type(verify, R.id.text_input_edit_text, LoginScreen.server.data().map("sms")["0912000007"]!!)
        click(verify, R.id.button)
        return page<BindAccountEmailFragment>(activity).requireView()
    }

    @Test
    fun memberBindsAnEmailAfterTheSmsCode() {
        val activity = LoginScreen.open()
        val bind = bindPage(activity)
        type(bind, R.id.edit_text_email, "gina@example.test")
        type(bind, R.id.edit_text_password, "gina2024")
        type(bind, R.id.edit_text_confirm_password, "gina2024")
        click(bind, R.id.button_confirm)

        val done = page<BindEmailSuccessFragment>(activity).requireView()
        assertEquals("gina@example.test", LoginScreen.server.data().map("email")["50007"])
        assertEquals("gina2024", LoginScreen.server.data().map("password")["50007"])

        // the success page signs in with the new password; the server answers the bound e-mail
        click(done, R.id.button_confirm)
        LoginScreen.waitUntil("signed in") { UserManager.getUser().isLogin }
        assertEquals("gina@example.test", UserManager.getUser().email)
    }

    @Test
    fun differentConfirmationIsNotSent() {
        val activity = LoginScreen.open()
        val bind = bindPage(activity)
        type(bind, R.id.edit_text_email, "gina@example.test")
        type(bind, R.id.edit_text_password, "gina2024")
        type(bind, R.id.edit_text_confirm_password, "gina2025")
        click(bind, R.id.button_confirm)

        val confirm = bind.findViewById<TextInputLayout>(R.id.input_layout_confirm_password)
        assertEquals(activity.getString(R.string.error_password_confirm), confirm.error.toString())
        assertEquals(null, LoginScreen.server.data().map("email")["50007"])
    }
}
