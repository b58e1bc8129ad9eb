/*
 * Supplies a RecommendSearchRepository backed by RecommendSearchRepositoryImpl. Its only
 * dependency is the scope's RecommendSearchApiService, and no Android context is requested here.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.recommend.data.RecommendSearchRepositoryImpl
import tw.net.galtedor.recommend.domain.RecommendSearchRepository
import tw.net.galtedor.v10.api.service.RecommendSearchApiService

object RecommendSearchRepositoryFactory : (Scope, ParametersHolder) -> RecommendSearchRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecommendSearchRepository {
        return RecommendSearchRepositoryImpl(
                searchService = scope.get<RecommendSearchApiService>()
        )
    }
}
