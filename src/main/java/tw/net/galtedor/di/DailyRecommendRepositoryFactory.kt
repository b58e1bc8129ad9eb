/*
 * Assembles a DailyRecommendRepositoryImpl from the Android context plus a CmsApiService and a
 * UxApiService, both resolved from the scope without qualifiers. The parameters passed by callers
 * go unused.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.data.DailyRecommendRepositoryImpl
import tw.net.galtedor.podcast.domain.DailyRecommendRepository
import tw.net.galtedor.v10.api.service.CmsApiService
import tw.net.galtedor.v10.api.service.UxApiService

object DailyRecommendRepositoryFactory : Function2<Scope, ParametersHolder, DailyRecommendRepository> {
  override fun invoke(scope: Scope, params: ParametersHolder): DailyRecommendRepository {
    return DailyRecommendRepositoryImpl(scope.androidContext(),
        scope.get<CmsApiService>(null, null),
        scope.get<UxApiService>(null, null))
  }
}
