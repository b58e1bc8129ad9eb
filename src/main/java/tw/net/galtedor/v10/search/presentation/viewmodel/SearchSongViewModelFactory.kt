/*
 * Lets a view model provider obtain the song search view model, bound to the held use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.v10.search.domain.usecase.SearchSongUseCase

class SearchSongViewModelFactory(private val useCase: SearchSongUseCase) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is unchecked here, so request only SearchSongViewModel from this factory.
        @Suppress("UNCHECKED_CAST")
        return SearchSongViewModel(useCase) as T
    }
}
