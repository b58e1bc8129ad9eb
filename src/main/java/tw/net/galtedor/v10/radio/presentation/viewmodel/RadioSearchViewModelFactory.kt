/*
 * Gives the lifecycle framework a way to build the radio search view model with the use case it
 * needs.
 */
package tw.net.galtedor.v10.radio.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.v10.radio.domain.usecase.RadioSearchUseCase

class RadioSearchViewModelFactory  (private val useCase: RadioSearchUseCase) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, and every call builds a new RadioSearchViewModel around the
        // same use case.
        return RadioSearchViewModel(useCase) as T
    }
}
