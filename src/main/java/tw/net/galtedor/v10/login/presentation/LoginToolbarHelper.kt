/*
 * Sets up the login toolbar's menu and back navigation. One click handler serves every menu item
 * and chooses among trial login, app-flip cancel and closing the activity. It decides from the
 * user's loginType and the view model's isAppFlip, both read on each click. A back-stack listener
 * shows the back icon only while the fragment back stack has entries. Pressing that icon hides the
 * keyboard and then pops one entry.
 */
package tw.net.galtedor.v10.login.presentation

import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.UserManager

class LoginToolbarHelper {
    companion object {
        @JvmStatic
        fun initMenuItem(
            toolbar: Toolbar, activity: FragmentActivity,
            viewModel: LoginViewModel,
            tag: String
        ) {
            toolbar.inflateMenu(R.menu.toolbar_menu)
            toolbar.setOnMenuItemClickListener { item: MenuItem ->
                handleMenuItemClick(viewModel, tag, activity, item)
            }
        }

        @JvmStatic
        fun initNavigation(toolbar: Toolbar, fragmentManager: FragmentManager?, tag: String) {
            // With a null manager no listener is added, so the toolbar never gets a back icon.
            if (fragmentManager != null){
                // icon 的監聽事件。
                fragmentManager.addOnBackStackChangedListener {
                    onBackStackChanged(fragmentManager, tag, toolbar)
                }
            }
        }

        private fun handleMenuItemClick(
            loginViewModel: LoginViewModel,
            TAG: String,
            activity: FragmentActivity,
            item: MenuItem
        ): Boolean {
            val loginType = UserManager.getUser().loginType
            val isAppFlip = loginViewModel.isAppFlip
            L.i(TAG, "loginType = $loginType, isAppFlip = $isAppFlip")
            // isAppFlip wins over loginType. loginType -1 without app flip starts trial login, app
            // flip cancels with any loginType, and anything else finishes the activity.
            if (-1 == loginType && !isAppFlip) {
                // 試聽按鈕
                loginViewModel.doTrialLogin()
            } else if (isAppFlip) {
                // 取消跳轉
                loginViewModel.cancelAppFlip()
            } else {
                // 取消登入
                activity.finishAfterTransition()
            }
            return false
        }

        private fun onBackStackChanged(
            supportFragmentManager: FragmentManager,
            TAG: String,
            toolbar: Toolbar
        ) {
            val backStackEntryCount = supportFragmentManager.backStackEntryCount
            L.d(TAG, "Back Stack Entry Count = $backStackEntryCount")
            // The icon and its listener are reset on every change. For example, pushing one
            // fragment gives count 1 and shows the icon; popping back to 0 removes it.
            if (backStackEntryCount > 0) {
                toolbar.setNavigationIcon(R.drawable.btn_login_back_selector)
                toolbar.setNavigationOnClickListener { v ->
                    onNavigationBack(
                        supportFragmentManager, v
                    )
                }
            } else {
                toolbar.navigationIcon = null
            }
        }

        private fun onNavigationBack(supportFragmentManager: FragmentManager, v: View) {
            // Navigation icon 點擊事件。
            // 隱藏輸入法
            val im =
                v.context.getSystemService(FragmentActivity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the clicked view's window token, so the keyboard opened on the current page
            // closes before it is popped.
            im.hideSoftInputFromWindow(v.windowToken, 0)
            // The pop runs synchronously, which fires the back-stack listener at once and updates
            // the icon for the new count.
            supportFragmentManager.popBackStackImmediate()
        }

    }
}
