/*
 * Signs in an account that may use one device while the stub server already lists another phone
 * for it. The phone is then removed from the over-limit page. The test checks that the sign-in
 * completes as that member and that the stub's device set no longer holds the phone. The set is
 * seeded before the login screen opens, so the sign-in meets the limit.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.fill
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.tap
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil

/** An account at its device limit removes another phone and is then signed in on this one. */
@RunWith(AppTestRunner::class)
class DeviceLimitTest {

    /**
     * Prepares the network before each test so the login calls reach the stub server.
     */
    @Before
    fun setUp() = LoginScreen.network()

    @Test
    fun removingTheOtherPhoneSignsIn() {
        // erin may use one device, and another phone is signed in already
        LoginScreen.server.data().set("devices/50005").add("other-phone")
        val activity = LoginScreen.open()
        val login = page<PasswordLoginFragment>(activity).requireView()
        fill(login, R.string.sign_in_account_hint, "erin")
        fill(login, R.string.sign_in_password_hint, "erin-pass")
        tap(login, R.string.sign_in_button)

        val list = page<DeviceOverLimitFragment>(activity).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The list fills only after the server answers, so the test waits until it has more than
        // one child before picking a row.
        waitUntil("device rows") { list.childCount > 1 }
        // The first row that has a delete view is the one tapped; rows without it are skipped.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.delete) != null }
        tap(row, R.string.sign_in_remove_device)

        waitUntil("signed in") { UserManager.getUser().isLogin }
        assertEquals("50005", UserManager.getUser().userID)
        assertEquals(false, LoginScreen.server.data().set("devices/50005").contains("other-phone"))
    }
}
