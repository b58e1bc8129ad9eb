/*
 * Builds the account section state for the settings screen and runs the phone-number change
 * request, reporting results through observable fields that a view watches. getAccountSetting
 * reads the current user from UserManager, picks one AccountSetting shape by login type and
 * publishes it on accountSetting, with isRenewalNeeded supplying the last flag for most types.
 * switchToOfflineModeByUser turns the action from OfflineModeHelper into either a message or an
 * alert type. bindPhoneNumber sends the request off the main thread and turns every outcome into
 * either isChangeNumberSuccess or a toast. All writes use the LiveData value setter, so the other
 * two methods must be called on the main thread.
 */
package tw.net.galtedor.v10.setting.presentation

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.garlavio.ezpeerplus.v4.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.aac.bind
import tw.net.galtedor.v10.helper.OfflineModeHelper
import tw.net.galtedor.v10.helper.SwitchOfflineAction
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.setting.data.ChangeMsisdnResponse
import tw.net.galtedor.v10.setting.domain.SettingRepository
import tw.net.galtedor.v10.setting.domain.model.AccountSetting
import tw.net.galtedor.v10.utils.FacebookHelper

class SettingViewModel(application: Application,
                       private val repository: SettingRepository) : BaseViewModel(application) {

    //region livedata

    val toast = SingleLiveEvent<String>()

    @JvmField
    val accountSetting = MutableLiveData<AccountSetting>()

    val switchOfflineMessage = SingleLiveEvent<String>()

    val alertType = SingleLiveEvent<SettingAlertType>()

    val isChangeNumberSuccess = SingleLiveEvent<Boolean>()

    //endregion

    private val tag = "SettingViewModel"

    /**
     * Rebuilds the setting from the user on every call and returns the same accountSetting
     * instance, so a caller can observe the result once and call again to refresh it.
     */
    fun getAccountSetting(): MutableLiveData<AccountSetting> {
        L.p()
        val user = UserManager.getUser()
        val loginType = user.loginType
        val userExpiry = user.expiry
        val isAutoRenewal = user.isAutoRenewal
        L.d(tag,
            "loginType = $loginType, user.expiry = $userExpiry, isAutoRenewal = $isAutoRenewal")
        when (loginType) {
            // Types 0, 1 and 4 share one shape, with all four flags true and the user's own name
            // and expiry message.
            0, 1, 4 ->
                accountSetting.value = AccountSetting(user.username,
                    context.getString(R.string.logout),
                    true,
                    true,
                    true,
                    true,
                    user.expiryMessage,
                    isRenewalNeeded(userExpiry, isAutoRenewal))

            // Type 2 differs from the first group in two flags: the third follows
            // FacebookHelper.isFacebookAvailable and the fourth is false.
            2 ->
                accountSetting.value =
                    AccountSetting(user.username,
                        context.getString(R.string.logout),
                        FacebookHelper.isFacebookAvailable(context),
                        true,
                        true,
                        false,
                        user.expiryMessage,
                        isRenewalNeeded(userExpiry, isAutoRenewal))

            // Type 3 shows the guest label with a login action and sets the renewal flag to true
            // without calling isRenewalNeeded.
            3 ->
                accountSetting.value =
                    AccountSetting(context.getString(R.string.guest),
                        context.getString(R.string.login),
                        false,
                        true,
                        false,
                        false,
                        "",
                        true)

            // Type 5 blanks the name and message and clears all four flags, but still derives
            // renewal from the user's data.
            5 ->
                accountSetting.value =
                    AccountSetting("",
                        context.getString(R.string.login),
                        false,
                        false,
                        false,
                        false,
                        "",
                        isRenewalNeeded(userExpiry, isAutoRenewal))

            else -> {
                // Unknown types get the same blank shape as type 5, except that renewal is forced
                // to true.
                L.w("no login type")
                accountSetting.value =
                    AccountSetting("",
                        context.getString(R.string.login),
                        false,
                        false,
                        false,
                        false,
                        "",
                        true)
            }
        }
        return accountSetting
    }

    /***
     * @return true，如果需要續約會員
     */
    fun isRenewalNeeded(userExpiry: String?, isAutoRenewal: Boolean): Boolean {
        // With auto-renewal on, renewal is needed only when expiry is exactly the string "0":
        // expiry "0" gives true, while "30" or null gives false. With auto-renewal off, the result
        // is true whatever expiry holds.
        return if (isAutoRenewal) {
            "0" == userExpiry
        } else {
            true
        }
    }

    fun switchToOfflineModeByUser() {
        L.p()
        val switchOfflineActionData =
            OfflineModeHelper.getSwitchOfflineActionData(context, false)
        // Only the three listed actions publish anything; any other action leaves both fields
        // untouched.
        when (switchOfflineActionData.action) {
            SwitchOfflineAction.SWITCH_TO_OFFLINE ->
                switchOfflineMessage.value = switchOfflineActionData.switchMsg ?: ""
            SwitchOfflineAction.SHOW_NEVER_LOGIN_DIALOG ->
                alertType.value = SettingAlertType.NEVER_LOGIN
            SwitchOfflineAction.SHOW_DRM_EXPIRED_DIALOG ->
                alertType.value = SettingAlertType.OFFLINE_LOGIN_EXPIRED
            else -> {}
        }
    }

    fun bindPhoneNumber(originalNumber: String?, newNumber: String) {
        L.p()

        // The request runs on an IO thread, and its result comes back on the main thread, where
        // the LiveData writes in the observer must run.
        repository.changeMSISDN(originalNumber, newNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(toggleLoading())
            .subscribeWith(object : DisposableSingleObserver<Response<ChangeMsisdnResponse>>() {
                override fun onSuccess(resp: Response<ChangeMsisdnResponse>) {
                    // Failures are checked in order: a non-2xx HTTP status, then a missing body,
                    // then a false isSuccess flag. Only a response that passes all three sets
                    // isChangeNumberSuccess.
                    if (!resp.isSuccessful) {
                        toast.value = context.getString(R.string.api_data_error)
                        return
                    }

                    val response = resp.body()
                    if (response == null) {
                        toast.value = context.getString(R.string.api_data_error)
                        return
                    }

                    if (response.isSuccess) {
                        isChangeNumberSuccess.value = true
                    } else {
                        // The server's desc text is shown when present; otherwise the generic data
                        // error string is shown.
                        val desc = response.desc ?: context.getString(R.string.api_data_error)
                        toast.value = desc
                    }
                }

                // Any error raised in the request chain ends here and shows the same generic error
                // as a bad HTTP status.
                override fun onError(e: Throwable) {
                    L.e(e.message)
                    toast.value = context.getString(R.string.api_data_error)
                }
            })
            .bind(this)
    }

}
