package tw.net.galtedor.v10.setting.presentation

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import tw.net.galtedor.v10.login.UserManager

/** The rules the settings jobs rest on: what the account row offers by login type, renewal, and the quality a user may play. */
@RunWith(AppTestRunner::class)
class SettingRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun accountRow(loginType: Int) = SettingViewModel(app, GlobalContext.get().get()).run {
        UserManager.getUser().apply {
            this.loginType = loginType
            username = "alice"
            expiryMessage = "Paid until 2027-01-31"
        }
        getAccountSetting().value!!
    }

    /** Members sign out and change their password; Facebook members have none to change; guests sign in. */
    @Test
    fun accountRowFollowsTheLoginType() {
        val member = accountRow(0)
        assertEquals(listOf("alice", app.getString(R.string.logout)), listOf(member.account, member.loginAction))
        assertTrue(member.resetPwdVisible && member.bindPhoneNumberVisible)
        assertEquals("Paid until 2027-01-31", member.expiryDescription)

        assertFalse(accountRow(2).resetPwdVisible)

        val guest = accountRow(3)
        assertEquals(listOf(app.getString(R.string.guest), app.getString(R.string.login)), listOf(guest.account, guest.loginAction))
        assertFalse(guest.resetPwdVisible || guest.bindPhoneNumberVisible || guest.autoLoginEnable)

        val unknown = accountRow(7)
        assertEquals("", unknown.account)
        assertFalse(unknown.offlineModeVisible)
    }

    /** Payment is offered unless the membership renews itself, where only an expiry of "0" asks for it. */
    @Test
    fun renewalIsNeededUnlessItRenewsItself() {
        val model = SettingViewModel(app, GlobalContext.get().get())
        assertTrue(model.isRenewalNeeded("1767225600", false))
        assertFalse(model.isRenewalNeeded("1767225600", true))
        assertTrue(model.isRenewalNeeded("0", true))
    }

    /** Guests and unpaid users play normal quality; lossless needs the right, else it falls to 320K. */
    @Test
    fun theQualityPlayedDependsOnPaymentAndLosslessRights() {
        GarlavioPreferences.getInstance().audioQuality = 16
        val user = UserManager.getUser().apply { loginType = 0; isPaid = true; isLosslessAvailable = true }
        assertEquals(16, UserManager.getAudioQuality())

        user.isLosslessAvailable = false
        assertEquals(4, UserManager.getAudioQuality())

        user.isPaid = false
        assertEquals(1, UserManager.getAudioQuality())

        user.isPaid = true
        user.loginType = 3
        assertEquals(1, UserManager.getAudioQuality())
    }
}
