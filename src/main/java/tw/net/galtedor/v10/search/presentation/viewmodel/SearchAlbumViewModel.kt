/*
 * Album search view model that runs single-type search over album items, with the work done by its
 * base class and the given use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.AlbumItem
import tw.net.galtedor.v10.search.domain.usecase.SearchAlbumUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.common.SingleSearchViewModel

class SearchAlbumViewModel(useCase: SearchAlbumUseCase) : SingleSearchViewModel<AlbumItem>(useCase) {
    override fun onCleared() {
        super.onCleared()
        L.p()
    }
}
