/*
 * Creates a DynamicSongRepositoryImpl for Koin, pulling both the recommend API service and the dao
 * from the resolving scope; ParametersHolder goes unused.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.recommend.data.DynamicSongRepositoryImpl
import tw.net.galtedor.recommend.domain.DynamicSongRepository

internal class DynamicSongRepositoryFactory : Function2<Scope, ParametersHolder, DynamicSongRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): DynamicSongRepository =
        DynamicSongRepositoryImpl(
            recommendApiService = scope.get(),
            dao = scope.get()
        )

    companion object {
        internal val instance = DynamicSongRepositoryFactory()
    }
}
