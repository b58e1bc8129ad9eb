/*
 * Builds a PodcastNewChannelListViewModel from the PodcastNewChannelListRepository resolved in the
 * given Koin scope, using the scope-and-parameters signature of a Koin definition.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.domain.PodcastNewChannelListRepository
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastNewChannelListViewModel

class PodcastNewChannelListViewModelFactory : Function2<Scope, ParametersHolder, PodcastNewChannelListViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PodcastNewChannelListViewModel {
        return PodcastNewChannelListViewModel(scope.get<PodcastNewChannelListRepository>())
    }

    companion object {
        /**
         * The class keeps no state, so this shared instance can back every resolution while each
         * call returns a new view model.
         */
        val instance = PodcastNewChannelListViewModelFactory()
    }
}
