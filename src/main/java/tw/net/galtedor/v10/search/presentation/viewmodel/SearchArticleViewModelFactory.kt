/*
 * Gives a view model provider the article search view model, built around the held use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.v10.search.domain.usecase.SearchArticleUseCase

class SearchArticleViewModelFactory(private val useCase: SearchArticleUseCase) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class is not checked, so ask this factory only for SearchArticleViewModel.
        @Suppress("UNCHECKED_CAST")
        return SearchArticleViewModel(useCase) as T
    }
}
