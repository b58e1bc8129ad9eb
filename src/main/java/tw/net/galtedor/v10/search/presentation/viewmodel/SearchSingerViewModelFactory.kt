/*
 * Produces the singer search view model for a view model provider, built on the held use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.v10.search.domain.usecase.SearchSingerUseCase

class SearchSingerViewModelFactory(private val useCase: SearchSingerUseCase) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Nothing checks modelClass, so use this factory only for SearchSingerViewModel.
        @Suppress("UNCHECKED_CAST")
        return SearchSingerViewModel(useCase) as T
    }
}
