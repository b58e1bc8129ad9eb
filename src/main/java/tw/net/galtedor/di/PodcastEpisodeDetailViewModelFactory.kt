/*
 * Creates a PodcastEpisodeDetailViewModel from Koin's Application plus episode and page-refresh
 * repositories resolved from the scope.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.domain.PodcastEpisodeRepository
import tw.net.galtedor.podcast.domain.PodcastPageRefreshRepository
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastEpisodeDetailViewModel

object PodcastEpisodeDetailViewModelFactory : (Scope, ParametersHolder) -> PodcastEpisodeDetailViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): PodcastEpisodeDetailViewModel =
        PodcastEpisodeDetailViewModel(
            scope.androidApplication(),
            scope.get<PodcastEpisodeRepository>(),
            scope.get<PodcastPageRefreshRepository>()
        )
}
