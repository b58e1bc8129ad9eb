/*
 * Creates a PodcastViewModel from Koin's Application, a PodcastRepository and a
 * MyPodcastRepository in constructor order; each repository is looked up by its own type, so both
 * need Koin definitions, and the parameters holder is ignored.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.domain.MyPodcastRepository
import tw.net.galtedor.podcast.domain.PodcastRepository
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel

object PodcastViewModelFactory : (Scope, ParametersHolder) -> PodcastViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): PodcastViewModel =
        PodcastViewModel(
            scope.androidApplication(),
            scope.get<PodcastRepository>(),
            scope.get<MyPodcastRepository>()
        )
}
