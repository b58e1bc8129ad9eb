/*
 * Lyrics search view model whose results are song items, with all searching handled by the base
 * class and the given use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.search.domain.usecase.SearchLyricsUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.common.SingleSearchViewModel

class SearchLyricViewModel(useCase: SearchLyricsUseCase) : SingleSearchViewModel<SongItem>(useCase) {
    override fun onCleared() {
        super.onCleared()
        L.p()
    }
}
