/*
 * Builds a CastPodcastRepository from the scope's Android context and a CloudApiService resolved
 * without a qualifier; the passed parameters are not used.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.media.data.CastPodcastRepository
import tw.net.galtedor.v10.api.service.CloudApiService

object CastPodcastRepositoryFactory : Function2<Scope, ParametersHolder, CastPodcastRepository> {
  override fun invoke(scope: Scope, params: ParametersHolder): CastPodcastRepository {
    return CastPodcastRepository(scope.androidContext(),
        scope.get<CloudApiService>(null,null))
  }
}
