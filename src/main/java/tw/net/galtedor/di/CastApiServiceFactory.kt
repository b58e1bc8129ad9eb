package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.api.service.CastApiService

/**
 * Parameters are ignored. Each call builds a new service through ApiServiceManager.
 */
object CastApiServiceFactory : (Scope, ParametersHolder) -> CastApiService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CastApiService =
        ApiServiceManager.castService
}
