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
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.dialog
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.fill
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.press
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.tap

/**
 * A member the server asks to renew (auth 11) gets a new password by SMS code, binds an
 * e-mail with a password of their own and signs in with them.
 */
@RunWith(AppTestRunner::class)
class BindEmailTest {

    @Before
    fun setUp() = LoginScreen.network()

    /** Signs in as gina, whom the server asks to renew, and passes the SMS code: the bind page. */
    private fun bindPage(activity: LoginActivity): View {
        val login = page<PasswordLoginFragment>(activity).requireView()
        fill(login, R.string.sign_in_account_hint, "gina")
        fill(login, R.string.sign_in_password_hint, "gina-pass")
        tap(login, R.string.sign_in_button)
        press(dialog())

        val verify = page<VerifySmsCodeFragment>(activity).requireView()
        fill(verify, R.string.sign_in_sms_code_hint, LoginScreen.server.data().map("sms")["0912000007"]!!)
        tap(verify, R.string.confirm)
        return page<BindAccountEmailFragment>(activity).requireView()
    }

    @Test
    fun memberBindsAnEmailAfterTheSmsCode() {
        val activity = LoginScreen.open()
        val bind = bindPage(activity)
        fill(bind, R.string.sign_in_email_hint, "gina@example.test")
        fill(bind, R.string.sign_in_password_hint, "gina2024")
        fill(bind, R.string.sign_in_confirm_password_hint, "gina2024")
        tap(bind, R.string.confirm)

        val done = page<BindEmailSuccessFragment>(activity).requireView()
        assertEquals("gina@example.test", LoginScreen.server.data().map("email")["50007"])
        assertEquals("gina2024", LoginScreen.server.data().map("password")["50007"])

        // the success page signs in with the new password; the server answers the bound e-mail
        tap(done, R.string.confirm)
        LoginScreen.waitUntil("signed in") { UserManager.getUser().isLogin }
        assertEquals("gina@example.test", UserManager.getUser().email)
    }

    @Test
    fun differentConfirmationIsNotSent() {
        val activity = LoginScreen.open()
        val bind = bindPage(activity)
        fill(bind, R.string.sign_in_email_hint, "gina@example.test")
        fill(bind, R.string.sign_in_password_hint, "gina2024")
        fill(bind, R.string.sign_in_confirm_password_hint, "gina2025")
        tap(bind, R.string.confirm)

        val confirm = bind.findViewById<TextInputLayout>(R.id.input_layout_confirm_password)
        assertEquals(activity.getString(R.string.error_password_confirm), confirm.error.toString())
        assertEquals(null, LoginScreen.server.data().map("email")["50007"])
    }
}
