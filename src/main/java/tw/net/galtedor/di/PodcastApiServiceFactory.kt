package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.api.service.PodcastApiService

/**
 * Parameters are ignored. ApiServiceManager builds this service once and hands out that instance.
 */
object PodcastApiServiceFactory : (Scope, ParametersHolder) -> PodcastApiService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PodcastApiService =
        ApiServiceManager.getPodcastService()
}
