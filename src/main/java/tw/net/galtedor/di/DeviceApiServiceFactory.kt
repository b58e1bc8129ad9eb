package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.api.service.DeviceApiService

/**
 * Parameters are ignored. Each call builds a new service through ApiServiceManager.
 */
object DeviceApiServiceFactory : (Scope, ParametersHolder) -> DeviceApiService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeviceApiService =
        ApiServiceManager.deviceService
}
