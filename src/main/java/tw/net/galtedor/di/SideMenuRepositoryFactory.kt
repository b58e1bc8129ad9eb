/*
 * Builds a SideMenuRepositoryImpl with the Koin Android context, a podcast DAO and a
 * scope-resolved API service.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.home.data.SideMenuRepositoryImpl
import tw.net.galtedor.home.domain.SideMenuRepository
import tw.net.galtedor.persistence.AppDatabase

internal class SideMenuRepositoryFactory : Function2<Scope, ParametersHolder, SideMenuRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): SideMenuRepository =
        SideMenuRepositoryImpl(
            context = scope.androidContext(),
            podcastDao = AppDatabase.getInstance(scope.androidContext()).podcastDao,
            apiService = scope.get()
        )

    companion object {
        internal val instance = SideMenuRepositoryFactory()
    }
}
