/*
 * Assembles an OverviewRepositoryImpl for Koin from the Android context and two services,
 * apiService and uxApiService, each resolved from the scope by its parameter type.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.overview.data.OverviewRepositoryImpl
import tw.net.galtedor.overview.domain.OverviewRepository

internal class OverviewRepositoryFactory : Function2<Scope, ParametersHolder, OverviewRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): OverviewRepository =
        OverviewRepositoryImpl(
            context = scope.androidContext(),
            apiService = scope.get(),
            uxApiService = scope.get()
        )

    companion object {
        internal val instance = OverviewRepositoryFactory()
    }
}
