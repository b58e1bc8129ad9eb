/*
 * Builds a ThemeSongContentViewModel from the ThemeSongListRepository resolved in the given Koin
 * scope, using the scope-and-parameters signature of a Koin definition.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.theme.domain.ThemeSongListRepository
import tw.net.galtedor.theme.presentation.ThemeSongContentViewModel

class ThemeSongContentViewModelFactory : Function2<Scope, ParametersHolder, ThemeSongContentViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ThemeSongContentViewModel {
        return ThemeSongContentViewModel(scope.get<ThemeSongListRepository>())
    }

    companion object {
        /**
         * The class has no fields, so one shared instance can serve every call, and each call
         * returns a new view model.
         */
        val instance = ThemeSongContentViewModelFactory()
    }
}
