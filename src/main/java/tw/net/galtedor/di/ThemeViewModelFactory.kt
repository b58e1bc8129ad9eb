/*
 * Builds a ThemeViewModel from the ThemeRepository resolved in the given Koin scope.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.theme.domain.ThemeRepository
import tw.net.galtedor.theme.presentation.ThemeViewModel

class ThemeViewModelFactory : Function2<Scope, ParametersHolder, ThemeViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ThemeViewModel {
        // The lookup throws if the scope has no ThemeRepository definition, and no view model is
        // created in that case.
        return ThemeViewModel(scope.get<ThemeRepository>())
    }

    companion object {
        val instance = ThemeViewModelFactory()
    }
}
