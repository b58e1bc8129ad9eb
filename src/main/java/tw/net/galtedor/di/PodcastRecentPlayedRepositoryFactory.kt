/*
 * Koin definition that builds PodcastRecentPlayedRepositoryImpl only from the podcastDao of the
 * AppDatabase reached through the scope's Android context, with no API service.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.podcast.domain.PodcastRecentPlayedRepository
import org.koin.android.ext.koin.androidContext

class PodcastRecentPlayedRepositoryFactory : Function2<Scope, ParametersHolder, PodcastRecentPlayedRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PodcastRecentPlayedRepository = tw.net.galtedor.podcast.data.PodcastRecentPlayedRepositoryImpl(
            AppDatabase.getInstance (scope.androidContext ()).podcastDao
    )

    companion object {
        // Single shared factory object referenced by module registration.
        val instance = PodcastRecentPlayedRepositoryFactory()
    }
}
