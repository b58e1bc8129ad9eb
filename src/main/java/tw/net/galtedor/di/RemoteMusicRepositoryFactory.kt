/*
 * Creates the concrete RemoteMusicRepository from the application context and the scope's
 * PlayApiService. Either lookup throws when the context or the service is not registered.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.media.data.RemoteMusicRepository
import tw.net.galtedor.v10.api.service.PlayApiService

object RemoteMusicRepositoryFactory : (Scope, ParametersHolder) -> RemoteMusicRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoteMusicRepository {
        return RemoteMusicRepository(
            context = scope.androidContext(),
            apiService = scope.get<PlayApiService>()
        )
    }
}
