/*
 * Gates navigation requests by the user's login type and publishes the outcome through two
 * SingleLiveEvents. setPage either finishes the calling activity and emits the Page, or emits a
 * refusal message. Callers observe the results through getPage and getUnavailableFunctionLogin.
 * Because both events live in the companion object, every screen shares the same streams
 * regardless of ViewModel instance.
 */
package tw.net.galtedor.navi

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission

class NavigationViewModel : ViewModel() {

  companion object {
    private val unavailableFunctionLogin = SingleLiveEvent<String>()
    private val page = SingleLiveEvent<Page>()

    fun setPage(currentActivity: FragmentActivity, directPage: Page) {
      val loginType: Int = UserManager.getUser().loginType
      var hasPermission = true
      // This default message is used unless loginType is 5, which swaps in the offline-mode text.
      var msgUnavailableFunction: String = currentActivity.getString(R.string.un_available_function_login_alert)
      when (directPage.id) {
        Page.PAGE_ALBUM, Page.PAGE_SINGER -> {
          hasPermission = if (5 == loginType) {
            // 單機模式：一律關閉(無權限)。
            msgUnavailableFunction = currentActivity.getString(R.string.function_without_permission_in_offline_mode)
            false
          } else {
            // Outside loginType 5, album and singer pages depend on the result of
            // Permission.checkFunctionPermission.
            Permission.checkFunctionPermission("F0000")
          }
        }
        // Channel and podcaster pages need no function check and are refused only when loginType
        // is 5.
        Page.PAGE_CHANNEL, Page.PAGE_PODCASTER -> {
          if (5 == loginType) {
            // 單機模式：一律關閉(無權限)。
            hasPermission = false
            msgUnavailableFunction = currentActivity.getString(R.string.function_without_permission_in_offline_mode)
          }
        }
      }
      // Page ids not matched above keep hasPermission true and are emitted as well.
      if (hasPermission) {
        currentActivity.finish()
        page.setValue(directPage)
      } else {
        unavailableFunctionLogin.setValue(msgUnavailableFunction)
      }
    }

    fun getPage(): LiveData<Page> {
      return page
    }

    fun getUnavailableFunctionLogin(): LiveData<String> {
      return unavailableFunctionLogin
    }
  }
}
