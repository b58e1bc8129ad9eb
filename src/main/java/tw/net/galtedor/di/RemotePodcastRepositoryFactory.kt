/*
 * Creates the concrete RemotePodcastRepository from the application context and the scope's
 * PodcastApiService. Either lookup throws when the context or the service is not registered.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.media.data.RemotePodcastRepository
import tw.net.galtedor.v10.api.service.PodcastApiService

object RemotePodcastRepositoryFactory : (Scope, ParametersHolder) -> RemotePodcastRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemotePodcastRepository {
        return RemotePodcastRepository(
            context = scope.androidContext(),
            apiService = scope.get<PodcastApiService>()
        )
    }
}
