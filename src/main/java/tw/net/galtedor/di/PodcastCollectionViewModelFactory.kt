/*
 * Builds a PodcastCollectionViewModel from three Koin-resolved values: the Android application,
 * the podcast home page repository and the page refresh repository.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.domain.PodcastHomePageRepository
import tw.net.galtedor.podcast.domain.PodcastPageRefreshRepository
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastCollectionViewModel

class PodcastCollectionViewModelFactory : Function2<Scope, ParametersHolder, PodcastCollectionViewModel> {
    /**
     * Arguments are positional and follow the constructor: application, then home page repository,
     * then refresh repository.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PodcastCollectionViewModel = PodcastCollectionViewModel(
        scope.androidApplication(),
        scope.get<PodcastHomePageRepository>(),
        scope.get<PodcastPageRefreshRepository>()
    )

    companion object {
        val instance = PodcastCollectionViewModelFactory()
    }
}
