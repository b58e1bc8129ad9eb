/*
 * Koin definition that builds PodcastPageRefreshRepositoryImpl from the scope's PodcastApiService
 * and the podcastDao of the AppDatabase reached through the Android context.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.podcast.domain.PodcastPageRefreshRepository
import org.koin.android.ext.koin.androidContext

class PodcastPageRefreshRepositoryFactory : Function2<Scope, ParametersHolder, PodcastPageRefreshRepository> {
    /**
     * The service comes from Koin while the DAO comes straight from AppDatabase.getInstance, so
     * only the API service needs a module declaration; the context must still be registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PodcastPageRefreshRepository = tw.net.galtedor.podcast.data.PodcastPageRefreshRepositoryImpl(
            scope.get<tw.net.galtedor.v10.api.service.PodcastApiService> (),
            AppDatabase.getInstance (scope.androidContext ()).podcastDao
    )

    companion object {
        val instance = PodcastPageRefreshRepositoryFactory()
    }
}
