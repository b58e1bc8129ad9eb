/*
 * Opens the notification screen only when the shared NotificationCenter state allows it, and sets
 * the toolbar menu icon from the same state. Both methods read NotificationCenter directly and
 * keep no state of their own.
 */
package tw.net.galtedor.notification.presentation

import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.notification.domain.model.NotificationCenter

object NotificationCenterHelper {
    /**
     * 執行點擊 通知中心 功能
     */
    fun clickNotificationCenter(activity: FragmentActivity, fragment: Fragment, rootView: View?) {
        L.p()

        NotificationCenter.let {
            // A non-empty error message wins over everything else: it is shown as a snackbar and
            // navigation stops. A null or empty message falls through. With a null rootView
            // nothing is shown, but the method still returns.
            it.errorMessage?.run {
                if (isNotEmpty()) {
                    rootView?.let { v ->
                        fragment.shortSnackbar(v, this)
                    }
                    return
                }
            }
            // With no categories there would be no pages to show, so a generic server error is
            // shown instead of opening the screen.
            if (it.categoryList.isEmpty()) {
                rootView?.let { v ->
                    fragment.shortSnackbar(v, activity.getString(R.string.serverError))
                }
                return
            }
        }

        // Reached only when there is no error message and at least one category.
        NotificationActivity.forward(activity)
    }

    /**
     * 更新通知中心的 menuItem<br></br>
     * 有未讀通知/已讀通知/不顯示...等 三種狀態
     * @param menuItem
     */
    fun updateNotificationCenterMenuItem(menuItem: MenuItem) {
        L.p()

        NotificationCenter.let {
            // Gives three outcomes: hidden when not displayed, otherwise visible with the unread
            // icon or the normal icon.
            if (it.isDisplay()) {
                if (it.hasUnread()) {
                    menuItem.setIcon(R.drawable.ic_member_notice_unread)
                } else {
                    menuItem.setIcon(R.drawable.ic_member_notice)
                }
                menuItem.setVisible(true)
            } else {
                menuItem.setVisible(false)
            }
        }
    }
}
