/*
 * Singer search view model that runs single-type search over singers, with the base class doing
 * the work through the given use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.Singer
import tw.net.galtedor.v10.search.domain.usecase.SearchSingerUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.common.SingleSearchViewModel

class SearchSingerViewModel(useCase: SearchSingerUseCase) : SingleSearchViewModel<Singer>(useCase) {
    override fun onCleared() {
        super.onCleared()
        L.p()
    }
}
