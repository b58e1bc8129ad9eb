/*
 * Returns a new PodcastHomeViewModel built without arguments, so the Koin scope and parameters
 * passed in are never touched.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastHomeViewModel

object PodcastHomeViewModelFactory : (Scope, ParametersHolder) -> PodcastHomeViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): PodcastHomeViewModel =
        PodcastHomeViewModel()
}
