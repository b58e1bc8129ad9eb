/*
 * Supplies a RecommendSingerRepository backed by RecommendSingerRepositoryImpl. Its only
 * dependency is the scope's RecommendApiService, and no Android context is requested here.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.recommend.data.RecommendSingerRepositoryImpl
import tw.net.galtedor.recommend.domain.RecommendSingerRepository
import tw.net.galtedor.v10.api.service.RecommendApiService

object RecommendSingerRepositoryFactory : (Scope, ParametersHolder) -> RecommendSingerRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecommendSingerRepository {
        return RecommendSingerRepositoryImpl(
                recommendApiService = scope.get<RecommendApiService>()
        )
    }
}
