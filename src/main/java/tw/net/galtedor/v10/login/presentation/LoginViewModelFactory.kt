/*
 * Builds LoginViewModel for ViewModelProvider, passing the application and both use cases to its
 * constructor.
 */
package tw.net.galtedor.v10.login.presentation

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.v10.login.domain.LoginUseCase
import tw.net.galtedor.v10.login.domain.RoutineUseCase

class LoginViewModelFactory(
    private val application: Application,
    private val loginUseCase: LoginUseCase,
    private val routineUseCase: RoutineUseCase
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes only for LoginViewModel or a supertype such as ViewModel. Any other requested
        // class throws IllegalArgumentException before the unchecked cast below.
        require(modelClass.isAssignableFrom(LoginViewModel::class.java)) { "Unknown ViewModel class" }
        return LoginViewModel(application, loginUseCase, routineUseCase) as T
    }

}
