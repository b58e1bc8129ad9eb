/*
 * Supplies LaunchViewModel with its LaunchUseCase for ViewModelProvider, which cannot call a
 * constructor with arguments by itself.
 */
package tw.net.galtedor.launch.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.launch.domain.LaunchUseCase

class LaunchViewModelFactory(val useCase: LaunchUseCase) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // isAssignableFrom accepts LaunchViewModel or any of its supertypes; any other class gets
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(LaunchViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LaunchViewModel(useCase) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
