/*
 * Gives ViewModelProvider a RegisterViewModel built with the held RegisterUseCase. A request for
 * any class RegisterViewModel cannot be assigned to fails in require with
 * IllegalArgumentException.
 */
package tw.net.galtedor.v10.login.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.v10.login.domain.RegisterUseCase

class RegisterViewModelFactory(
    private val useCase: RegisterUseCase
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(RegisterViewModel::class.java)) { "Unknown ViewModel class" }
        return RegisterViewModel(useCase) as T
    }

}
