/*
 * Gives Koin a ThemeRepository backed by ThemeRepoImpl, supplying the Android context registered
 * with Koin and an apiService resolved from the scope by type.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.theme.data.ThemeRepoImpl
import tw.net.galtedor.theme.domain.ThemeRepository

internal class ThemeRepositoryFactory : Function2<Scope, ParametersHolder, ThemeRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ThemeRepository =
        ThemeRepoImpl(
            context = scope.androidContext(),
            apiService = scope.get()
        )

    companion object {
        // Shared instance; the factory holds no state.
        internal val instance = ThemeRepositoryFactory()
    }
}
