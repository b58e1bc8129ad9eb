/*
 * Every test runs with LoginScreen.network given mobileOperator "46697". Each reaches
 * SwitchToMyMusicFragment either by entering a number on the phone page (enterNumber) or by moving
 * to the password page and signing in as carol (signInByName). Tapping not_agree keeps the line as
 * it is, and tapping agree moves it. The stub server records moved numbers in its "moved" set, and
 * accountSource tells the two outcomes apart. A number the stub does not know stops on the phone
 * page with phone_number_verify_failed.
 */
package tw.net.galtedor.v10.login.presentation.ui

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.fill
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.tap
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil

/**
 * On the carrier's mobile data the app looks the line up by address and signs in
 * with the number; a line that may move to the service is asked first, also when its account
 * signs in by name.
 */
@RunWith(AppTestRunner::class)
class PhoneLoginTest {

    @Before
    fun setUp() = LoginScreen.network(mobileOperator = "46697")

    /**
     * Opens the login screen, types the number into the field hinted sign_in_phone_hint and taps
     * sign-in. The returned activity is used to find whichever page comes next.
     */
    private fun enterNumber(number: String): LoginActivity {
        val activity = LoginScreen.open()
        val root = page<PhoneLoginFragment>(activity).requireView()
        fill(root, R.string.sign_in_phone_hint, number)
        tap(root, R.string.sign_in_button)
        return activity
    }

    @Test
    fun numberOfTheLineSignsInKeepingTheContract() {
        val activity = enterNumber("0912000003")
        // not_agree declines the move, so sign-in goes on with the line as it is.
        tap(page<SwitchToMyMusicFragment>(activity).requireView(), R.string.not_agree)

        waitUntil("signed in") { UserManager.getUser().isLogin }
        assertEquals("50003", UserManager.getUser().userID)
        // 4 is the login type this phone sign-in must record, against 0 after a password sign-in.
        assertEquals(4, UserManager.getUser().loginType)
        val saved = UserPreferences(activity)
        assertEquals("carol", saved.twmMyMusicId)
        assertEquals("0912000003", saved.twmuid)
        // The number is absent from the stub's "moved" set, so no move was requested.
        assertFalse(LoginScreen.server.data().set("moved").contains("0912000003"))
    }

    @Test
    fun movingTheLineToTheServiceThenSignsIn() {
        val activity = enterNumber("0912000003")
        tap(page<SwitchToMyMusicFragment>(activity).requireView(), R.string.agree)

        waitUntil("signed in") { UserManager.getUser().isLogin }
        assertTrue(LoginScreen.server.data().set("moved").contains("0912000003"))
        // The toast text is the stub server's literal reply to the move.
        assertEquals("Your number now uses the service.", LoginScreen.toast())
    }

    /**
     * Taps sign_in_with_password to leave the phone page, then signs in as carol. The tests using
     * it end as user 50003, the same user that the number 0912000003 reaches.
     */
    private fun signInByName(): LoginActivity {
        val activity = LoginScreen.open()
        tap(page<PhoneLoginFragment>(activity).requireView(), R.string.sign_in_with_password)
        val root = page<PasswordLoginFragment>(activity).requireView()
        fill(root, R.string.sign_in_account_hint, "carol")
        fill(root, R.string.sign_in_password_hint, "carol-pass")
        tap(root, R.string.sign_in_button)
        return activity
    }

    @Test
    fun accountOfTheLineSignsInByNameKeepingTheContract() {
        val activity = signInByName()
        tap(page<SwitchToMyMusicFragment>(activity).requireView(), R.string.not_agree)

        waitUntil("signed in") { UserManager.getUser().isLogin }
        assertEquals("50003", UserManager.getUser().userID)
        // With the move declined the account keeps source TWM; after agree the next test expects
        // MYMUSIC.
        assertEquals("TWM", UserManager.getUser().accountSource)
    }

    @Test
    fun accountOfTheLineMovesByNameThenSignsIn() {
        val activity = signInByName()
        tap(page<SwitchToMyMusicFragment>(activity).requireView(), R.string.agree)

        waitUntil("signed in") { UserManager.getUser().isLogin }
        assertEquals("50003", UserManager.getUser().userID)
        assertEquals("MYMUSIC", UserManager.getUser().accountSource)
    }

    @Test
    fun anotherNumberIsRefused() {
        // The stub knows no line for this number, so no switch page appears and the toast comes
        // straight from the phone page.
        val activity = enterNumber("0912999999")

        assertEquals(activity.getString(R.string.phone_number_verify_failed), LoginScreen.toast())
        assertFalse(UserManager.getUser().isLogin)
    }
}
