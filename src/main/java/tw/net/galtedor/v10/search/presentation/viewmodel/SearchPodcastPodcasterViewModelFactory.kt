/*
 * Creates the podcaster search view model for a view model provider from the held use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.v10.search.domain.usecase.SearchPodcasterUseCase

class SearchPodcastPodcasterViewModelFactory(private val useCase: SearchPodcasterUseCase) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Because modelClass is ignored, the cast holds only when SearchPodcastPodcasterViewModel
        // is the class requested.
        @Suppress("UNCHECKED_CAST")
        return SearchPodcastPodcasterViewModel(useCase) as T
    }
}
