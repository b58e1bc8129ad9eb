/*
 * Lets a view model provider build the my-music search view model around one held use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.v10.search.domain.usecase.MyMusicSearchUseCase

class MyMusicSearchViewModelFactory(private val useCase: MyMusicSearchUseCase) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, so this factory should only be asked for
        // MyMusicSearchViewModel.
        @Suppress("UNCHECKED_CAST")
        return MyMusicSearchViewModel(useCase) as T
    }
}
