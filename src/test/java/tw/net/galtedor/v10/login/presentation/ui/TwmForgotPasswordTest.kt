/*
 * Both tests go from the password page to ForgotPasswordFragment, send 0912000003 and land on
 * TwmAuthenticationFragment, where an ID number is entered. The right ID must bring the
 * recommend_change_password dialog. It must also send an SMS to that number holding the password
 * the stub server keeps for user 50003. A wrong ID must show the server's reason in error_msg_view
 * and send no SMS.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.widget.TextView
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.dialog
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.fill
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.message
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.tap
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil

/** A TWM number asks for its password; the line's ID number is checked before the SMS goes out. */
@RunWith(AppTestRunner::class)
class TwmForgotPasswordTest {

    @Before
    fun setUp() = LoginScreen.network()

    /**
     * The final page(activity) call takes TwmAuthenticationFragment from the declared return type.
     */
    private fun idPage(activity: LoginActivity): TwmAuthenticationFragment {
        tap(page<PasswordLoginFragment>(activity).requireView(), R.string.sign_in_forgot_password)
        val form = page<ForgotPasswordFragment>(activity).requireView()
        fill(form, R.string.sign_in_forgot_password_hint, "0912000003")
        tap(form, R.string.send_button)
        return page(activity)
    }

    @Test
    fun rightIdSendsTheNewPasswordByText() {
        val activity = LoginScreen.open()
        val id = idPage(activity).requireView()
        fill(id, R.string.sign_in_id_number_hint, "A123456789")
        tap(id, R.string.confirm)

        assertEquals(activity.getString(R.string.recommend_change_password), message(dialog()))
        val sent = LoginScreen.server.data().map("sms")["0912000003"]
        // The text sent must equal the password stored for user 50003, the user behind that
        // number.
        assertEquals(LoginScreen.server.data().map("password")["50003"], sent)
    }

    @Test
    fun wrongIdIsShownOnThePage() {
        val activity = LoginScreen.open()
        val id = idPage(activity).requireView()
        fill(id, R.string.sign_in_id_number_hint, "B987654321")
        tap(id, R.string.confirm)

        val error = id.findViewById<TextView>(R.id.error_msg_view)
        // The error text is set only once the reply arrives, so the test waits until it is
        // non-empty.
        waitUntil("error") { error.text.isNotEmpty() }
        assertEquals("The ID number does not match this line.", error.text.toString())
        assertEquals(null, LoginScreen.server.data().map("sms")["0912000003"])
    }
}
