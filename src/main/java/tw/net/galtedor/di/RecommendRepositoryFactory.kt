/*
 * Builds RecommendRepositoryImpl from the application context and two API services taken from the
 * scope.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.recommend.data.RecommendRepositoryImpl
import tw.net.galtedor.recommend.domain.RecommendRepository
import tw.net.galtedor.v10.api.service.CmsApiService
import tw.net.galtedor.v10.api.service.UxApiService

object RecommendRepositoryFactory : (Scope, ParametersHolder) -> RecommendRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecommendRepository {
        // The parameter named apiService receives a CmsApiService and uxApiService receives a
        // UxApiService. Both are looked up by type each time this factory runs.
        return RecommendRepositoryImpl(
                context = scope.androidContext(),
                apiService = scope.get<CmsApiService>(),
                uxApiService = scope.get<UxApiService>()
        )
    }
}
