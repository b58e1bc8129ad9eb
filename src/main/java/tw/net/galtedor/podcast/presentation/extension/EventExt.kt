/*
 * Turns errors from loading data into a user-facing message, shown either in a short snackbar or
 * as the given TextView's text. exceptionHandler sends a BusinessLogicException to
 * handleBusinessException and anything else to handleThrowable. handleThrowable maps HTTP,
 * unreachable-host, connection and timeout failures to separate string resources. Business codes 3
 * and 11 instead call LoginHelp.kickBefore and show no message. The Fragment must be attached,
 * because these functions read resources and may call requireActivity.
 */
package tw.net.galtedor.podcast.presentation.extension

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.ApiRepository
import tw.net.galtedor.podcast.domain.ApiRepository.BusinessLogicException
import tw.net.galtedor.v10.login.LoginHelp

/**
 * 統一處理例外狀況,以自己定義的例外
 * [ApiRepository.BusinessLogicException] 為最優先，其次為各種網路連線的例外
 */

fun Fragment.handleBusinessException(emptyView: TextView, e: BusinessLogicException, useSnackBar: Boolean) {
    val code    = e.code
    val message = e.showMessage
    L.w("商務邏輯例外 , code = $code , message = $message")
    //--------------------------------------------------
    if (e.code==3 || e.code==11) {
        //再登入
        LoginHelp.kickBefore(
            requireActivity(),
            R.string.reLogin,
            R.string.confirm_use,
            R.string.cancel )
    } else {
        // A non-null showMessage is shown as is. Otherwise the code fills the format placeholder
        // of http_show_result_code, so code 7 is formatted with 7.
        val displayMsg = e.showMessage ?: String.format(getString(R.string.http_show_result_code), e.code)
        if (useSnackBar) shortSnackbar(emptyView, displayMsg)
        else emptyView.text = displayMsg
    }
}
//-----------------------------------------------------------------------------
fun Fragment.handleThrowable(emptyView: TextView, t: Throwable, useSnackBar: Boolean){
    // The first matching branch wins, and any unlisted throwable gets the generic message.
    val displayMsg = when (t) {
        is HttpException -> {
            L.w("伺服器異常， http status code = ${t.code()}")
            // The HTTP status, for example 500, fills the http_fail format placeholder.
            String.format(getString(R.string.http_fail), t.code())
        }
        is UnknownHostException,
        is ConnectException -> {
            L.w("網路連線異常")
            getString(R.string.network_not_available)
        }
        is SocketTimeoutException -> {
            L.w("連線逾時")
            getString(R.string.http_timeout)
        }
        else -> {
            L.w("其他資料異常")
            getString(R.string.http_show_error_msg)
        }
    }
    // When useSnackBar is true, the TextView goes to shortSnackbar and its text is left unchanged.
    if (useSnackBar) shortSnackbar(emptyView, displayMsg)
    else emptyView.text = displayMsg
}
//-----------------------------------------------------------------------------
fun Fragment.exceptionHandler(emptyView: TextView, t: Throwable, useSnackBar: Boolean) {
    L.w(t.message)
    // Every throwable other than a business one still gets a message through handleThrowable's
    // fallback branch.
    when (t) {
        is BusinessLogicException -> this.handleBusinessException(emptyView, t, useSnackBar)
        else -> this.handleThrowable(emptyView, t, useSnackBar)
    }
}
