/*
 * Adapts the shared multi-search view model to radio search by passing it the radio use case and
 * turning record storing off.
 */
package tw.net.galtedor.v10.radio.presentation.viewmodel

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.radio.domain.usecase.RadioSearchUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.common.MultiSearchViewModel

class RadioSearchViewModel(useCase: RadioSearchUseCase) : MultiSearchViewModel<Any>(useCase) {

    /**
     * Returning false tells the shared search logic not to store search records for radio queries.
     */
    override fun isStoreRecord(): Boolean = false

    override fun onCleared() {
        super.onCleared()
        L.p()
    }
}
