/*
 * Hands a view model provider a podcast episode search view model, and every one it creates shares
 * the held use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.v10.search.domain.usecase.SearchEpisodeUseCase

class SearchPodcastEpisodeViewModelFactory(private val useCase: SearchEpisodeUseCase) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every modelClass yields this one type, so request only SearchPodcastEpisodeViewModel
        // from this factory.
        @Suppress("UNCHECKED_CAST")
        return SearchPodcastEpisodeViewModel(useCase) as T
    }
}
