/*
 * Shows billing errors as snackbars: exceptionHandler chooses the message and the action by the
 * exception's code, and the action callbacks call LoginHelp to sign in or sign out.
 */
package tw.net.galtedor.billing.extension

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.billing.domain.BillingRepository
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.LoginHelp

fun onLoginClick(fragment: Fragment, view: View) {
    // The fragment must be attached to an AppCompatActivity, because this cast fails otherwise.
    LoginHelp.getInstance().login(fragment.activity as AppCompatActivity, false, false, false, "F0011")
}

fun onLogoutClick(fragment: Fragment, view: View) {
    LoginHelp.getInstance().logout(fragment.requireActivity())
}

fun Fragment.exceptionHandler(view: View, it: BillingRepository.BusinessLogicException) {
    L.i("code = " + it.code + " , show message = " + it.showMessage)
    // Code 122 offers a login action and 121 a logout action; any other code, including null, gets
    // a plain short snackbar.
    when (it.code) {
        122 -> actionSnackbar(
            view,
            it.showMessage ?: getString(R.string.subscript_please_login_first),
            R.string.login,
            { v: View -> onLoginClick(this, v) }
        )
        121 -> actionSnackbar(
            view,
            it.showMessage ?: "您的帳密驗證失敗，請點確認後重新登入",
            R.string.ok,
            { v: View -> onLogoutClick(this, v) }
        )
        else -> shortSnackbar(
            view,
            it.showMessage ?: ("系統忙碌中，請稍後再試 (" + it.code + ")")
        )
    }
}
