/*
 * Builds the track-list search view model for a ViewModelProvider, passing each instance it
 * creates the use case held by this factory.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.v10.search.domain.usecase.SearchTrackListUseCase

class SearchTrackListViewModelFactory(val useCase: SearchTrackListUseCase) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchTrackListViewModel(useCase) as T
    }
}
