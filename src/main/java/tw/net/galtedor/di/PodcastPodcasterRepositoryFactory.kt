/*
 * Koin definition that pairs the scope's PodcastApiService with AppDatabase's podcastDao to build
 * PodcastPodcasterRepositoryImpl behind the PodcastPodcasterRepository interface.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.podcast.domain.PodcastPodcasterRepository
import org.koin.android.ext.koin.androidContext

class PodcastPodcasterRepositoryFactory : Function2<Scope, ParametersHolder, PodcastPodcasterRepository> {
    /**
     * The API service is resolved first, then the database is looked up through androidContext();
     * a missing registration for either one stops construction with an exception.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PodcastPodcasterRepository = tw.net.galtedor.podcast.data.PodcastPodcasterRepositoryImpl(
            scope.get<tw.net.galtedor.v10.api.service.PodcastApiService> (),
            AppDatabase.getInstance (scope.androidContext ()).podcastDao
    )

    companion object {
        val instance = PodcastPodcasterRepositoryFactory()
    }
}
