package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.theme.data.ThemeSongListRepositoryImpl
import tw.net.galtedor.theme.domain.ThemeSongListRepository

/**
 * xmlApiService and dao are resolved from the scope by type. scope.get() throws if
 * either lacks a definition.
 */
internal class ThemeSongListRepositoryFactory :
    Function2<Scope, ParametersHolder, ThemeSongListRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ThemeSongListRepository =
        ThemeSongListRepositoryImpl(
            xmlApiService = scope.get(),
            dao = scope.get()
        )

    companion object {
        internal val instance = ThemeSongListRepositoryFactory()
    }
}
