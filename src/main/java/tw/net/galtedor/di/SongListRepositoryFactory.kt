package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.general.data.repository.SongListRepositoryImpl
import tw.net.galtedor.general.domain.SongListRepository

/**
 * Only apiService is injected. scope.get() infers the requested type from that named
 * constructor parameter.
 */
internal class SongListRepositoryFactory : Function2<Scope, ParametersHolder, SongListRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): SongListRepository =
        SongListRepositoryImpl(
            apiService = scope.get(),
        )

    companion object {
        internal val instance = SongListRepositoryFactory()
    }
}
