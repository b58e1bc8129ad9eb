/*
 * Koin definition that builds an AlbumInfoRepositoryImpl around the ApiService resolved from the
 * calling scope; injection parameters are never read.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.newrelease.domain.AlbumInfoRepository

class AlbumInfoRepositoryFactory : Function2<Scope, ParametersHolder, AlbumInfoRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AlbumInfoRepository = tw.net.galtedor.newrelease.data.AlbumInfoRepositoryImpl(
            scope.get<tw.net.galtedor.v10.api.service.ApiService> ()
    )

    companion object {
        // Shared stateless factory object, so a module can register it without creating a new
        // factory each time.
        val instance = AlbumInfoRepositoryFactory()
    }
}
