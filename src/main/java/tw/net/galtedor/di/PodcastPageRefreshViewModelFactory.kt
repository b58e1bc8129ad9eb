/*
 * Builds a PodcastPageRefreshViewModel from the Application registered in Koin and a
 * PodcastPageRefreshRepository from the scope; the same repository type is also requested by the
 * episode and podcaster detail factories.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.domain.PodcastPageRefreshRepository
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastPageRefreshViewModel

object PodcastPageRefreshViewModelFactory : (Scope, ParametersHolder) -> PodcastPageRefreshViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): PodcastPageRefreshViewModel =
        PodcastPageRefreshViewModel(
            scope.androidApplication(),
            scope.get<PodcastPageRefreshRepository>()
        )
}
