package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.api.service.UxApiService

/**
 * Parameters are ignored. ApiServiceManager builds this service once and hands out that instance.
 */
object UxApiServiceFactory : (Scope, ParametersHolder) -> UxApiService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UxApiService =
        ApiServiceManager.getUxService()
}
