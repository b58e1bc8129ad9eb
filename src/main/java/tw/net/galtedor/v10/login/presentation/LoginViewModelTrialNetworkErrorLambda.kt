/*
 * Function object used for trial-login network errors. It ends loading and shows the
 * network-unavailable text through the constructor's view model, ignoring the invoke argument.
 */
package tw.net.galtedor.v10.login.presentation

import com.garlavio.ezpeerplus.v4.R

class LoginViewModelTrialNetworkErrorLambda(private val viewModel: LoginViewModel) :
    (LoginViewModel) -> Unit {
    private fun showNetworkError(it: LoginViewModel) {
        viewModel.isLoading.value = false
        viewModel.showLoginError(viewModel.context.getString(R.string.network_unavailable))
    }

    override fun invoke(p1: LoginViewModel) {
        showNetworkError(p1)
    }
}
