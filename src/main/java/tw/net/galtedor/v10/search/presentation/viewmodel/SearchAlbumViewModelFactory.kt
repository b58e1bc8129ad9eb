/*
 * Supplies a view model provider with the album search view model, wired to the held use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.v10.search.domain.usecase.SearchAlbumUseCase

class SearchAlbumViewModelFactory(private val useCase: SearchAlbumUseCase) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never checked, so use this factory only for SearchAlbumViewModel.
        @Suppress("UNCHECKED_CAST")
        return SearchAlbumViewModel(useCase) as T
    }
}
