/*
 * Function object that ends loading and posts a new Any() to isFacebookLogin on the view model it
 * was built with.
 */
package tw.net.galtedor.v10.login.presentation

class LoginViewModelDismissLambda(private val viewModel: LoginViewModel) :
    (LoginViewModel) -> Unit {
    private fun resetState(it: LoginViewModel) {
        viewModel.isLoading.value = false
        viewModel.isFacebookLogin.value = Any()
    }

    override fun invoke(p1: LoginViewModel) {
        resetState(p1)
    }

}
