package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.radio.data.RadioRepositoryImpl
import tw.net.galtedor.radio.domain.RadioRepository
import tw.net.galtedor.v10.api.service.RecommendApiService

/**
 * RecommendApiService is resolved as the apiService argument. Injection parameters are ignored, and a
 * missing definition makes this factory throw.
 */
object RadioRepositoryFactory : (Scope, ParametersHolder) -> RadioRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RadioRepository {
        return RadioRepositoryImpl(
            context = scope.androidContext(),
            apiService = scope.get<RecommendApiService>()
        )
    }
}
