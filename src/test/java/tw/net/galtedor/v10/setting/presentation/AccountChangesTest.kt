/*
 * Exercises the password, mobile number and feedback pages of the settings screen against the fake
 * server of MemberScreens. type finds an EditText by its hint, tap clicks a visible word, and
 * toastIs polls until the latest toast has the expected text. Each test fills a page through these
 * helpers and then reads the server's maps, keyed by member, to see what was stored or what was
 * left unchanged.
 */
package tw.net.galtedor.v10.setting.presentation

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import tw.net.galtedor.member.MemberScreens
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen

/** Password, mobile number and feedback, from the settings screen reached through the side menu. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class AccountChangesTest {

    /** Types into the field of the page that shows the hint. */
    private fun type(page: Fragment, hint: Int, text: String) =
        (MemberScreens.find(page.requireView()) { it is EditText && it.hint?.toString() == page.getString(hint) } as EditText).setText(text)

    /**
     * Pages are driven by their visible words, resolved from resources, rather than by view ids.
     */
    private fun tap(page: Fragment, word: Int) = MemberScreens.clickText(page.requireView(), page.getString(word))

    /**
     * If the wait fails, the message shows the last toast seen beside the expected one.
     */
    private fun toastIs(text: String) = assertTrue(
        "toast \"${ShadowToast.getTextOfLatestToast()}\", not \"$text\"",
        AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == text }
    )

    /** A new password is sent with the old one, kept by the server and saved for auto-login. */
    @Test
    fun changePassword() {
        val settings = MemberScreens.settings()
        // settingsPage taps the row with this word and returns the page as the given fragment
        // type.
        val page = MemberScreens.settingsPage<ChangePasswordFragment>(settings, settings.getString(R.string.reset_password))

        type(page, R.string.setting_hint_old_password, "alice-pass")
        type(page, R.string.setting_hint_new_password, "alice2new")
        type(page, R.string.setting_hint_new_password_again, "alice2new")
        tap(page, R.string.confirm)

        MemberScreens.started(ModifySuccessActivity::class.java)
        // The server keeps the new password under the member's key. The next line checks that the
        // same value was saved locally.
        assertEquals("alice2new", MemberScreens.server.data().map("password")["50001"])
        assertEquals("alice2new", UserPreferences(settings).password)
    }

    /** A wrong old password is refused by the server, and a new one outside the rule is never sent. */
    @Test
    fun aWrongOldPasswordOrABadNewOneChangesNothing() {
        val settings = MemberScreens.settings()
        val page = MemberScreens.settingsPage<ChangePasswordFragment>(settings, settings.getString(R.string.reset_password))

        type(page, R.string.setting_hint_old_password, "not-alice")
        type(page, R.string.setting_hint_new_password, "alice2new")
        type(page, R.string.setting_hint_new_password_again, "alice2new")
        tap(page, R.string.confirm)
        // The server's refusal reaches the user as this toast.
        toastIs("The old password is wrong.")

        type(page, R.string.setting_hint_old_password, "alice-pass")
        // "short" fails the password rule, which the app reports with the rule's own message.
        type(page, R.string.setting_hint_new_password, "short")
        type(page, R.string.setting_hint_new_password_again, "short")
        tap(page, R.string.confirm)
        toastIs(settings.getString(R.string.error_password_rule))

        // Neither attempt may leave a password on the server.
        assertEquals(null, MemberScreens.server.data().map("password")["50001"])
    }

    /** A new mobile number is bound with the code the server sends to it; a wrong code is refused first. */
    @Test
    fun bindANewNumberBySmsCode() {
        val settings = MemberScreens.settings()
        val page = MemberScreens.settingsPage<BindCellPhoneFragment>(settings, settings.getString(R.string.bind_phone))
        type(page, R.string.setting_hint_original_phone, "0912000001")
        type(page, R.string.setting_hint_new_phone, "0912345678")
        tap(page, R.string.confirm)

        // The confirmation swaps the frame to the code page asynchronously, so the test waits for
        // it to have a view.
        AppHost.idleUntil { settings.supportFragmentManager.findFragmentById(R.id.frame).let { it is SMSVerifyFragment && it.view != null } }
        val verify = settings.supportFragmentManager.findFragmentById(R.id.frame) as SMSVerifyFragment
        // The test reads the code the fake server issued for the new number.
        val code = MemberScreens.server.data().map("sms")["0912345678"]!!
        // The wrong code differs from the real one in every case: it is 000000 unless the real
        // code is 000000, and then 111111.
        verify.requireView().findViewById<EditText>(R.id.edit_text_sms_verify_code).setText(if (code == "000000") "111111" else "000000")
        verify.requireView().findViewById<View>(R.id.button_send).performClick()
        // A condition that never holds makes idleUntil run until its 2_000 limit, which gives the
        // refusal time to arrive.
        AppHost.idleUntil(2_000) { false }
        assertEquals(null, MemberScreens.server.data().map("msisdn")["50001"])
        // A refusal dialog, if shown, is confirmed so the retry can proceed.
        AppHost.dialog()?.let { AppHost.pressDialogButton(DialogInterface.BUTTON_POSITIVE) }

        verify.requireView().findViewById<EditText>(R.id.edit_text_sms_verify_code).setText(code)
        verify.requireView().findViewById<View>(R.id.button_send).performClick()

        // The number counts as bound once the server stores it under the member's key.
        assertTrue(AppHost.idleUntil { MemberScreens.server.data().map("msisdn")["50001"] == "0912345678" })
    }

    /** Feedback goes to the server with the device log; an empty question is not sent. */
    @Test
    fun sendFeedbackWithTheLog() {
        val settings = MemberScreens.settings()
        val page = MemberScreens.settingsPage<UserFeedbackFragment>(settings, settings.getString(R.string.userFeedback))
        // An empty question only raises the validation toast; nothing is sent.
        tap(page, R.string.send_button)
        toastIs(settings.getString(R.string.question_validation_fail))

        type(page, R.string.setting_hint_question, "Songs stop after a minute.")
        page.requireView().findViewById<android.widget.CheckBox>(R.id.check_box_send_log).isChecked = true
        tap(page, R.string.send_button)

        // Success is reported in a dialog, whose message is read through the LoginScreen helpers.
        assertEquals(settings.getString(R.string.uploadReportSuccess), LoginScreen.message(LoginScreen.dialog()))
        // The feedback is stored under the member's key with the question, the account's email and
        // a feed type.
        val sent = MemberScreens.server.data().map("feedback/50001")
        assertEquals("Songs stop after a minute.", sent["desc"])
        assertEquals("alice@example.test", sent["email"])
        assertEquals("02", sent["feed_type"])
    }
}
