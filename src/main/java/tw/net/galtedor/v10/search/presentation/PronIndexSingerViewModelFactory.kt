/*
 * Builds PronIndexSingerViewModel with the given use case for ViewModelProvider. modelClass is
 * ignored, so this type is returned for any requested class.
 */
package tw.net.galtedor.v10.search.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.v10.search.domain.usecase.GetSingersUseCase

class PronIndexSingerViewModelFactory(private val useCase: GetSingersUseCase) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PronIndexSingerViewModel(useCase) as T
    }
}
