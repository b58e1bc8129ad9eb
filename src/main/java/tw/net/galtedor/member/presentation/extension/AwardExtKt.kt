/*
 * Turns an error from an API call into a message for the user, shown either as a short snackbar on
 * the given TextView or as that view's text, depending on useSnackBar. exceptionHandler is the
 * entry point: it logs the throwable's message, then sends BusinessLogicException to
 * handleBusinessException and every other throwable to handleNetworkException. Business errors use
 * the server's message or a coded fallback, except codes 3 and 11. Network errors are matched by
 * exception type to string resources.
 */
package tw.net.galtedor.member.presentation.extension

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.domain.ApiRepository
import tw.net.galtedor.v10.login.LoginHelp

fun Fragment.handleBusinessException(emptyView:TextView,e: ApiRepository.BusinessLogicException,useSnackBar:Boolean){
    val code=e.code
    val message=e.showMessage
    L.w("商務邏輯例外 , code = $code , message = $message")
    when(e.code){
        // Codes 3 and 11 put no message in emptyView and call LoginHelp.kickBefore instead.
        // requireActivity throws if the fragment is not attached.
        3,11 ->LoginHelp.kickBefore(requireActivity(), R.string.reLogin, R.string.confirm_use, R.string.cancel)
        else ->{
            // A non-null showMessage from the server wins. Otherwise the code is formatted into
            // http_show_result_code, so code 7 fills the format argument with 7.
            val finalMessage =e.showMessage ?: String.format(getString(R.string.http_show_result_code),e.code)
            if(useSnackBar){
                shortSnackbar(emptyView,finalMessage)
            }else{
                emptyView.text=finalMessage
            }
        }
    }
}

fun Fragment.handleNetworkException(emptyView:TextView,t: Throwable,useSnackBar:Boolean){
    val message =when (t) {
        is HttpException -> {
            L.w("伺服器異常， http status code = ${t.code()}")
            // The HTTP status, such as 503, is formatted into the http_fail resource.
            String.format(getString(R.string.http_fail), t.code())
        }
        is UnknownHostException,is ConnectException -> {
            L.w("網路連線異常")
            getString(R.string.network_not_available)
        }
        is SocketTimeoutException -> {
            L.w("連線逾時")
            getString(R.string.http_timeout)
        }

        else -> {
            // Any other throwable that exceptionHandler forwards gets this generic message,
            // including ones that are not network errors.
            L.w("其他資料異常")
            getString(R.string.http_show_error_msg)
        }
    }
    if(useSnackBar){
        shortSnackbar(emptyView,message)
    }else{
        emptyView.text=message
    }
}

fun Fragment.exceptionHandler(emptyView:TextView,t: Throwable,useSnackBar:Boolean){
    L.w(t.message)
    // BusinessLogicException must be matched first, because the else branch treats everything else
    // as a network error.
    when (t) {
        is ApiRepository.BusinessLogicException -> {
            handleBusinessException(emptyView,t,useSnackBar)
        }

        else -> {
           handleNetworkException(emptyView,t,useSnackBar)
        }
    }
}
