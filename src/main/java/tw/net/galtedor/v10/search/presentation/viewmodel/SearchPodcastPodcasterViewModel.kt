/*
 * Podcaster search view model for single-type search that returns podcasters, run by its base
 * class through the given use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.v10.search.domain.usecase.SearchPodcasterUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.common.SingleSearchViewModel

class SearchPodcastPodcasterViewModel(useCase: SearchPodcasterUseCase) : SingleSearchViewModel<Podcaster>(useCase) {

    override fun onCleared() {
        super.onCleared()
        L.p()
    }
}
