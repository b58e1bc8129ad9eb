package tw.net.galtedor.v10.setting.presentation

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.member.MemberScreens
import tw.net.galtedor.v10.login.define.UserPreferences

/** The settings screen, reached from the side menu, and the pages its rows open (password, mobile number and feedback: AccountChangesTest). */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class MySettingTest {

    private fun root(settings: MySettingActivity): View = settings.window.decorView

    /** The signed-in account with its sign-out, its plan's end as the server tells it, and the rows of the three sections. */
    @Test
    fun settingsShowTheAccountAndTheSections() {
        val settings = MemberScreens.settings()

        MemberScreens.waitForText(root(settings), "alice")
        val texts = AppHost.texts(root(settings))
        val rows = listOf(R.string.logout, R.string.sound_quality, R.string.prefetch_count, R.string.about, R.string.userFeedback)
        assertTrue(texts.toString(), texts.containsAll(rows.map { settings.getString(it) }))
        val end = LocalDate.now().plusDays(365).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))
        assertEquals("Paid until $end", root(settings).findViewById<TextView>(R.id.expiryDate).text.toString())
    }

    /** Turning auto-login off is kept for the next launch. */
    @Test
    fun autoLoginSwitchIsKept() {
        val settings = MemberScreens.settings()
        val switch = root(settings).findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.autoLoginSwitch)
        assertTrue(switch.isChecked)

        MemberScreens.clickText(root(settings), settings.getString(R.string.auto_login))

        assertFalse(UserPreferences(settings).autoLogin)
    }

    /** The FAQ row opens the help page in the browser. */
    @Test
    fun faqOpensTheBrowser() {
        val settings = MemberScreens.settings()
        MemberScreens.waitForText(root(settings), settings.getString(R.string.faq_link))

        MemberScreens.clickText(root(settings), settings.getString(R.string.faq_link))

        val browser = generateSequence { AppHost.nextStarted() }.first { it.action == Intent.ACTION_VIEW }
        assertEquals(ApiURL.FAQ_URL, browser.dataString)
    }

    /** The about page shows the app's version. */
    @Test
    fun aboutShowsTheVersion() {
        val settings = MemberScreens.settings()
        val page = MemberScreens.settingsPage<AboutFragment>(settings, settings.getString(R.string.about))

        val version = page.requireView().findViewById<TextView>(R.id.text_view_version).text.toString()
        assertTrue(version, com.garlavio.commondata.SystemConfig.getInstance().softwareVersion in version)
    }

    /** A member with lossless rights picks lossless; the player uses it from then on. */
    @Test
    fun chooseLosslessQuality() {
        val settings = MemberScreens.settings()
        val page = MemberScreens.settingsPage<SoundQualityFragment>(settings, settings.getString(R.string.sound_quality))

        MemberScreens.clickText(page.requireView(), settings.getString(R.string.quality_lossless))

        assertEquals(16, GarlavioPreferences.getInstance().audioQuality)
        assertEquals(16, Setting.audioQuality)
    }

    /** Without lossless rights the tap is refused, and the dialog's offer switches to 320K. */
    @Test
    fun losslessWithoutRightsOffersHighQuality() {
        val settings = MemberScreens.settings("erin", "erin-pass")
        val page = MemberScreens.settingsPage<SoundQualityFragment>(settings, settings.getString(R.string.sound_quality))
        MemberScreens.clickText(page.requireView(), settings.getString(R.string.quality_normal))

        MemberScreens.clickText(page.requireView(), settings.getString(R.string.quality_lossless))
        assertEquals(1, GarlavioPreferences.getInstance().audioQuality)
        AppHost.pressDialogButton(DialogInterface.BUTTON_POSITIVE)

        assertEquals(4, GarlavioPreferences.getInstance().audioQuality)
        assertEquals(4, Setting.audioQuality)
    }

    /** Opened on the change-password page, a rotation keeps that one page on the back stack. */
    @Test
    fun rotationDoesNotOpenTheChangePasswordPageAgain() {
        MemberScreens.settings()
        val extra = Intent().putExtra(MySettingActivity.BUNDLE_KEY_FRAGMENT, ChangePasswordFragment::class.java.simpleName)
        val controller = AppHost.start(MySettingActivity::class.java, extra)
        AppHost.idleUntil(300) { false }
        assertEquals(1, controller.get().supportFragmentManager.backStackEntryCount)

        controller.recreate()
        AppHost.idleUntil(300) { false }

        assertEquals(1, controller.get().supportFragmentManager.backStackEntryCount)
    }

    /** The prefetch size picked is kept. */
    @Test
    fun setThePrefetchSize() {
        val settings = MemberScreens.settings()
        val page = MemberScreens.settingsPage<PrefetchCountFragment>(settings, settings.getString(R.string.prefetch_count))

        MemberScreens.clickText(page.requireView(), settings.getString(R.string.prefetch_count_50))

        assertEquals(50, GarlavioPreferences.getInstance().prefetchSongSize)
    }
}
