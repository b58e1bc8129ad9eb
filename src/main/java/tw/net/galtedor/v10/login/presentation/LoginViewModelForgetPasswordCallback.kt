/*
 * Sends a forgot-password reply to the view model. The toast flag picks a toast or the inline
 * error field for failures. On success only the non-toast path changes the page. Loading ends in
 * both cases.
 */
package tw.net.galtedor.v10.login.presentation

import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.domain.LoginUseCase

class LoginViewModelForgetPasswordCallback(
    private val toast: Boolean,
    private val viewModel: LoginViewModel
) : LoginUseCase.ForgetPasswordCallback {
    override fun onFail(desc: String?) {
        var res = desc
        // A null or blank description is replaced by the serverError string, so the user always
        // sees a message.
        if (res.isNullOrBlank()) res =
            viewModel.context.getString(R.string.serverError)
        if (!toast) {
            viewModel.forgotPasswordErrorMsg.value = res
        } else {
            viewModel.toastMessage.value = res
        }
        viewModel.isLoading.value = false
    }

    override fun onSuccess(email: String?) {
        // 忘記密碼成功
        if (!toast) {
            L.d(LoginViewModel.TAG, "email = $email")
            // The email decides the next page: with none, the user verifies an SMS code; otherwise
            // the email is kept for the sending-notification page.
            if (email.isNullOrBlank()) {
                viewModel.page.value = LoginPage.VERIFY_SMS_CODE
            } else {
                viewModel.forgotPwdEmail = email
                viewModel.page.value = LoginPage.PASSWORD_SENDING_NOTIFICATION
            }
        }
        viewModel.isLoading.value = false
    }

}
