/*
 * Function object that ends loading and shows the network-unavailable text as a login error. It
 * acts on the view model given at construction, not on the invoke argument.
 */
package tw.net.galtedor.v10.login.presentation

import com.garlavio.ezpeerplus.v4.R

class LoginViewModelNetworkErrorLambda(private val viewModel: LoginViewModel) :
    (LoginViewModel) -> Unit {
    private fun showNetworkError(it: LoginViewModel) {
        viewModel.isLoading.value = false
        viewModel.showLoginError(viewModel.context.getString(R.string.network_unavailable))
    }

    override fun invoke(p1: LoginViewModel) {
        showNetworkError(p1)
    }
}
