/*
 * Episode search view model for single-type podcast episode search, carried out by the base class
 * with the supplied use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.v10.search.domain.usecase.SearchEpisodeUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.common.SingleSearchViewModel

class SearchPodcastEpisodeViewModel(useCase: SearchEpisodeUseCase) : SingleSearchViewModel<Episode>(useCase) {

    override fun onCleared() {
        super.onCleared()
        L.p()
    }
}
