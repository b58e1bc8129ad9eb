/*
 * Binds a mobile number for a signed-in expired member through ExpiredUserBindCellPhoneActivity.
 * bindPage signs in and builds the activity, and current reads whichever fragment fills its frame,
 * which changes from the form to the code page. The first test types the code the fake server
 * issued and waits for the user's number to update. It then checks the server and signs in again
 * through the login screen to see that the number comes back. The second test confirms an empty
 * form and expects only a toast.
 */
package tw.net.galtedor.v10.setting.presentation

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen
import tw.net.galtedor.v10.login.presentation.ui.PasswordLoginFragment
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.click
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.type
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil

/**
 * An expired member with no phone number binds one with the SMS code sent to it; the next
 * sign-in has it.
 */
@RunWith(AppTestRunner::class)
class ExpiredUserBindCellPhoneActivityTest {

    /**
     * LoginScreen.network is set up before each test, ahead of the sign-in in bindPage.
     */
    @Before
    fun setUp() = LoginScreen.network()

    private fun bindPage(): ExpiredUserBindCellPhoneActivity {
        LoginScreen.signIn("frank", "frank-pass")
        // setup() takes the activity through creation to resumed, so its first fragment is in the
        // frame.
        return Robolectric.buildActivity(ExpiredUserBindCellPhoneActivity::class.java).setup().get()
    }

    private fun current(activity: ExpiredUserBindCellPhoneActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.frame)!!

    @Test
    fun codeSentToTheNewNumberBindsIt() {
        val activity = bindPage()
        val form = current(activity).requireView()
        type(form, R.id.edit_text_phone, "0912000066")
        click(form, R.id.button_confirm)

        // The form is replaced by the code page asynchronously, so current is polled.
        waitUntil("the code page") { current(activity) is SMSVerifyFragment }
        val verify = current(activity).requireView()
        type(verify, R.id.edit_text_sms_verify_code, LoginScreen.server.data().map("sms")["0912000066"]!!)
        click(verify, R.id.button_send)

        // The local user's number changes only once the server has accepted the code.
        waitUntil("bound") { UserManager.getUser().authMsisdn == "0912000066" }
        assertEquals("0912000066", LoginScreen.server.data().map("msisdn")["50006"])

        // the next sign-in answers the bound number, so the app does not ask for one again
        val session = UserManager.getUser().timeStamp
        val again = LoginScreen.open()
        val login = LoginScreen.page<PasswordLoginFragment>(again).requireView()
        type(login, R.id.accountEditText, "frank")
        type(login, R.id.pwdEditText, "frank-pass")
        click(login, R.id.loginButton)
        // A new timestamp shows that a fresh sign-in finished, rather than the old session still
        // being in place.
        waitUntil("signed in again") { UserManager.getUser().isLogin && UserManager.getUser().timeStamp != session }
        assertEquals("0912000066", UserManager.getUser().authMsisdn)
    }

    @Test
    fun emptyNumberIsNotSent() {
        val activity = bindPage()
        click(current(activity).requireView(), R.id.button_confirm)

        // Nothing is sent for an empty number; the toast holds the empty-number message.
        assertEquals(activity.getString(R.string.phoneNumberEmptyMessage), LoginScreen.toast())
    }
}
