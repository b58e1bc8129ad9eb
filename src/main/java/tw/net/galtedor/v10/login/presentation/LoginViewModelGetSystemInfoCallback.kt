/*
 * Gates trial login on fetching system info. Success starts trialLogin with the view model.
 * Failure ends loading and shows the SYSTEM_ERROR dialog.
 */
package tw.net.galtedor.v10.login.presentation

import tw.net.galtedor.v10.login.domain.LoginUseCase

class LoginViewModelGetSystemInfoCallback(private val viewModel: LoginViewModel) :
    LoginUseCase.GetSystemInfoCallback {
    override fun onFail() {
        viewModel.isLoading.value = false
        viewModel.dialog.value = LoginDialog.SYSTEM_ERROR
    }

    override fun onSuccess() {
        viewModel.loginUseCase.trialLogin(viewModel)
    }

}
