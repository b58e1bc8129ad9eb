/*
 * Song search view model for single-type search that yields song items, through the base class and
 * the supplied use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.search.domain.usecase.SearchSongUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.common.SingleSearchViewModel

class SearchSongViewModel(useCase: SearchSongUseCase) : SingleSearchViewModel<SongItem>(useCase) {

    override fun onCleared() {
        super.onCleared()
        L.p()
    }
}
