/*
 * Creates a HashTagEpisodeViewModel around the HashTagEpisodeRepository resolved from the supplied
 * Koin scope.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.domain.HashTagEpisodeRepository
import tw.net.galtedor.podcast.presentation.viewmodel.HashTagEpisodeViewModel

/**
 * Being a Function2 of Scope and ParametersHolder lets an object of this class stand in for a Koin
 * definition lambda.
 */
class HashTagEpisodeViewModelFactory : Function2<Scope, ParametersHolder, HashTagEpisodeViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): HashTagEpisodeViewModel = HashTagEpisodeViewModel(
        scope.get<HashTagEpisodeRepository>()
    )

    companion object {
        val instance = HashTagEpisodeViewModelFactory()
    }
}
