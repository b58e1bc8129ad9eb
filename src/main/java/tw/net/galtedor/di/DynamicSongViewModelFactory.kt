/*
 * Builds a DynamicSongViewModel from the DynamicSongRepository resolved in the given Koin scope,
 * matching the scope-and-parameters signature of a Koin definition.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.recommend.domain.DynamicSongRepository
import tw.net.galtedor.recommend.presentation.DynamicSongViewModel

class DynamicSongViewModelFactory : Function2<Scope, ParametersHolder, DynamicSongViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DynamicSongViewModel {
        return DynamicSongViewModel(scope.get<DynamicSongRepository>())
    }

    companion object {
        /**
         * The class holds no state, so this one shared instance can serve every resolution, while
         * each call still returns a new view model.
         */
        val instance = DynamicSongViewModelFactory()
    }
}
