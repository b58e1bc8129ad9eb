package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.api.service.NotificationApiService

/**
 * Parameters are ignored. Each call builds a new service through ApiServiceManager.
 */
object NotificationApiServiceFactory : (Scope, ParametersHolder) -> NotificationApiService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NotificationApiService =
        ApiServiceManager.notificationService
}
