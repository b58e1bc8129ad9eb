/*
 * Podcast channel search view model that runs single-type search over channels, with its behaviour
 * coming from the base class and the supplied use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.v10.search.domain.usecase.SearchChannelUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.common.SingleSearchViewModel

class SearchPodcastChannelViewModel(useCase: SearchChannelUseCase) : SingleSearchViewModel<Channel>(useCase) {

    override fun onCleared() {
        super.onCleared()
        L.p()
    }
}
