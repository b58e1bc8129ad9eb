/*
 * Builds an AutoCompleteViewModel with the given repository whatever class is requested, so it
 * suits only that ViewModel.
 */
package tw.net.galtedor.v10.autocomplete.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.v10.autocomplete.domain.AutoCompleteRepository

class AutoCompleteViewModelFactory(private val repository: AutoCompleteRepository) :
        ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AutoCompleteViewModel(repository) as T
    }
}
