/*
 * Specialises the shared single-search view model for TrackList results, so each query set on it
 * is searched through the track-list use case given at construction.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.search.domain.model.TrackList
import tw.net.galtedor.v10.search.domain.usecase.SearchTrackListUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.common.SingleSearchViewModel

class SearchTrackListViewModel(useCase: SearchTrackListUseCase) :
        SingleSearchViewModel<TrackList>(useCase) {

    override fun onCleared() {
        super.onCleared()
        L.p()
    }
}
