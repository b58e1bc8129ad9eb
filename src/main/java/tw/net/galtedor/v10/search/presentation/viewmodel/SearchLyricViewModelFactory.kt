/*
 * Lets a view model provider create the lyric search view model from the held lyrics use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.v10.search.domain.usecase.SearchLyricsUseCase

class SearchLyricViewModelFactory(private val useCase: SearchLyricsUseCase) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so this factory must only serve requests for
        // SearchLyricViewModel.
        @Suppress("UNCHECKED_CAST")
        return SearchLyricViewModel(useCase) as T
    }
}
