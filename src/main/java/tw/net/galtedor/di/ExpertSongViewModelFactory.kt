/*
 * Builds an ExpertSongViewModel from the ExpertSongsRepository resolved in the given Koin scope.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.expert.domain.ExpertSongsRepository
import tw.net.galtedor.expert.presentation.ExpertSongViewModel

class ExpertSongViewModelFactory : Function2<Scope, ParametersHolder, ExpertSongViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ExpertSongViewModel {
        return ExpertSongViewModel(scope.get<ExpertSongsRepository>())
    }

    companion object {
        /**
         * The factory keeps no state, so this single instance can be reused by every caller.
         */
        val instance = ExpertSongViewModelFactory()
    }
}
