/*
 * Creates a PodcastPodcasterDetailViewModel from Koin's Application, a PodcastPodcasterRepository
 * and a PodcastPageRefreshRepository, passed in that constructor order.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.domain.PodcastPageRefreshRepository
import tw.net.galtedor.podcast.domain.PodcastPodcasterRepository
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastPodcasterDetailViewModel

object PodcastPodcasterDetailViewModelFactory : (Scope, ParametersHolder) -> PodcastPodcasterDetailViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): PodcastPodcasterDetailViewModel =
        PodcastPodcasterDetailViewModel(
            scope.androidApplication(),
            scope.get<PodcastPodcasterRepository>(),
            scope.get<PodcastPageRefreshRepository>()
        )
}
