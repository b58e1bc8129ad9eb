/*
 * Builds the podcast channel search view model for a view model provider, passing in the one held
 * use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.v10.search.domain.usecase.SearchChannelUseCase

class SearchPodcastChannelViewModelFactory(private val useCase: SearchChannelUseCase) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted, so only SearchPodcastChannelViewModel should be requested
        // from this factory.
        @Suppress("UNCHECKED_CAST")
        return SearchPodcastChannelViewModel(useCase) as T
    }
}
