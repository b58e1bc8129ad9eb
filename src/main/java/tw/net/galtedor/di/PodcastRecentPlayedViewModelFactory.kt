/*
 * Produces a PodcastRecentPlayedViewModel from the Application that Koin holds and a
 * PodcastRecentPlayedRepository from the scope; androidApplication() throws when Koin was started
 * without an Android context, and params goes unused.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.domain.PodcastRecentPlayedRepository
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastRecentPlayedViewModel

object PodcastRecentPlayedViewModelFactory : (Scope, ParametersHolder) -> PodcastRecentPlayedViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): PodcastRecentPlayedViewModel =
        PodcastRecentPlayedViewModel(
            scope.androidApplication(),
            scope.get<PodcastRecentPlayedRepository>()
        )
}
