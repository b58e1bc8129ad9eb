/*
 * Builds a new AlbumsRepositoryImpl on each invoke, resolving its one constructor argument from
 * the Koin scope; the parameters holder is ignored.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.newrelease.data.AlbumsRepositoryImpl
import tw.net.galtedor.newrelease.domain.AlbumsRepository

internal class AlbumsRepositoryFactory : Function2<Scope, ParametersHolder, AlbumsRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): AlbumsRepository =
        AlbumsRepositoryImpl(scope.get())

    companion object {
        // One shared instance; the factory holds no state.
        internal val instance = AlbumsRepositoryFactory()
    }
}
