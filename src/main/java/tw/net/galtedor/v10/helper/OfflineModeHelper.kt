/*
 * Decides whether the app can switch to offline mode, and what to show, from the login and DRM
 * data stored in UserPreferences. getSwitchOfflineActionData checks account status first:
 * "EXPIRED" goes straight to offline with the expired message. Otherwise getDrmType sorts the user
 * into one of three int codes, and each code maps to a SwitchOfflineAction.
 * showSwitchToOfflineModeAlertDialog then shows the confirm dialog for the message id the caller
 * picks.
 */
package tw.net.galtedor.v10.helper

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.utils.DialogUtil

class OfflineModeHelper {
    companion object {
        private val TAG = OfflineModeHelper::class.java.simpleName

        // getDrmType 的回傳值
        private const val NEVER_LOGIN_USER = 0
        private const val NORMAL_USER = 1
        private const val DRM_EXPIRED_USER = 2

        /**
         * An empty value means never logged in. Otherwise the value is read as epoch milliseconds
         * and the elapsed time is cut to whole hours by integer division. 7h30m gives 7, which
         * counts as expired; 6h59m gives 6, which is still normal.
         */
        private fun getLastLoginStatus(lastLogin: String): Int = if (TextUtils.isEmpty(lastLogin)) {
            NEVER_LOGIN_USER
        } else {
            val lastLoginTime = lastLogin.toLong()
            val currentTime = System.currentTimeMillis()
            val dueToLogout = (currentTime - lastLoginTime) / (1000 * 60 * 60)
            L.d(TAG, "($currentTime - $lastLoginTime) / (1000 * 60 * 60)" + " = " + dueToLogout)
            if (dueToLogout > 6) {
                DRM_EXPIRED_USER
            } else {
                NORMAL_USER
            }
        }

        fun getDrmType(userPreferences: UserPreferences): Int {
            val lastLogin = userPreferences.userLastLogin
            L.i(TAG, "lastLogin = $lastLogin")

            // On the SIT target only the six-hour rule applies, and drmExpiry is never read.
            if (ApiURL.TARGET == ApiURL.STAGE.SIT) {
                // 這是接內網的狀況，如果不是接內網，忽略此區段程式碼
                return getLastLoginStatus(lastLogin)
            }

            val drmExpiry = userPreferences.drmExpiry
            L.i(TAG, "drmExpiry = $drmExpiry")
            // Both values must be present. A missing one counts as never logged in, whatever the
            // other holds.
            if (TextUtils.isEmpty(lastLogin) || TextUtils.isEmpty(drmExpiry)) {
                return NEVER_LOGIN_USER
            }

            try {
                val drmExpiryDate: Long = drmExpiry.toLong()
                // drmExpiry is compared as epoch seconds, so current time and last login are both
                // divided down to seconds to match.
                val currentTime = System.currentTimeMillis() / 1000
                val lastLoginUnixDate = lastLogin.toLong() / 1000
                L.i("currentTime = $currentTime, lastTime = $lastLoginUnixDate")
                // A valid window needs the last login at least one second in the past and now
                // strictly before expiry. With lastLogin 1000, now 1001 and expiry 2000 the user
                // is normal; at now 2000 they are expired. A last login stamped in the future also
                // counts as expired.
                val isFreeUser = (lastLoginUnixDate + 1 <= currentTime && currentTime < drmExpiryDate)
                return if (!isFreeUser) {
                    DRM_EXPIRED_USER
                } else {
                    NORMAL_USER
                }
            } catch (e: NumberFormatException) {
                L.e(e)
                return NEVER_LOGIN_USER
            }
        }

        fun getSwitchOfflineActionData(context: Context, isLaunch: Boolean): SwitchOfflineActionData {
            L.p()
            val user = UserPreferences(context)
            val accountStatus = user.accountStatus
            L.i(TAG, "accountStatus = ${accountStatus}")
            // Account status takes precedence, so an expired account goes offline without any DRM
            // check.
            if (accountStatus == "EXPIRED") {
                return SwitchOfflineActionData(
                    SwitchOfflineAction.SWITCH_TO_OFFLINE,
                    if (isLaunch) {
                        context.getString(R.string.expired_user_launch_offline_msg)
                    } else {
                        context.getString(R.string.expired_user_offline_msg)
                    }
                )
            }

            val drmType = getDrmType(user)
            L.i(TAG, "DRM type = $drmType")

            // The else branch covers NEVER_LOGIN_USER and any other code.
            return when (drmType) {
                NORMAL_USER -> {
                    SwitchOfflineActionData(
                        SwitchOfflineAction.SWITCH_TO_OFFLINE,
                        if (isLaunch) {
                            context.getString(R.string.paying_user_launch_offline_msg)
                        } else {
                            context.getString(R.string.paying_user_offline_msg)
                        }
                    )
                }
                DRM_EXPIRED_USER -> {
                    // Dialog actions carry a null message.
                    SwitchOfflineActionData(SwitchOfflineAction.SHOW_DRM_EXPIRED_DIALOG, null)
                }
                else -> {
                    SwitchOfflineActionData(SwitchOfflineAction.SHOW_NEVER_LOGIN_DIALOG, null)
                }
            }
        }

        fun showSwitchToOfflineModeAlertDialog(activity: FragmentActivity, msgId: Int, onClickListener: DialogInterface.OnClickListener) {
            L.p()
            // Cancel only dismisses. The offline switch happens solely through the caller's
            // listener on the confirm button.
            DialogUtil.showAlertDialog(activity, R.string.offlineText, msgId, R.string.sure, onClickListener, R.string.cancel, DialogUtil.DISMISS_CLICK_LISTENER)
        }
    }
}
