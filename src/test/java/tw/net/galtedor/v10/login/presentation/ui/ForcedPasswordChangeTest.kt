/*
 * Signs in with a phone-number account that the stub server flags for a forced password change.
 * The app is expected to show the server's dialog. On confirmation it must start a VIEW intent to
 * the forced-change URL with the member's uid as a query parameter, while the user stays signed
 * out.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.content.Intent
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.dialog
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.fill
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.message
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.press
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.tap

/** A TWM member who must change the password first is sent to the TWM page with their uid. */
@RunWith(AppTestRunner::class)
class ForcedPasswordChangeTest {

    @Before
    fun setUp() = LoginScreen.network()

    @Test
    fun memberIsSentToTheChangePage() {
        val activity = LoginScreen.open()
        val login = page<PasswordLoginFragment>(activity).requireView()
        fill(login, R.string.sign_in_account_hint, "0912000008")
        fill(login, R.string.sign_in_password_hint, "hank-pass")
        tap(login, R.string.sign_in_button)

        val ask = dialog()
        assertEquals("Please change your password on the TWM page first.", message(ask))
        press(ask)

        // started peeks at the activity's next started intent; if nothing was started it returns
        // null, and the !! fails the test.
        val web = LoginScreen.started(activity)!!
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertTrue(web.dataString!!.startsWith(ApiURL.TWM_FORCE_CHANGE_PASSWORD))
        assertEquals("50008", web.data!!.getQueryParameter("uid"))
        // The redirect ends the attempt, so no user is signed in afterwards.
        assertFalse(UserManager.getUser().isLogin)
    }
}
