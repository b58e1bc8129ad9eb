/*
 * Builds a MyPodcastRepositoryImpl from the same inputs ChannelRepositoryFactory uses: the Android
 * context, a PodcastApiService from the scope and AppDatabase's podcastDao. androidContext() is
 * read twice, once for the repository and once to reach the database.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.podcast.data.MyPodcastRepositoryImpl
import tw.net.galtedor.podcast.domain.MyPodcastRepository
import tw.net.galtedor.v10.api.service.PodcastApiService

object MyPodcastRepositoryFactory : Function2<Scope, ParametersHolder, MyPodcastRepository> {
  override fun invoke(scope: Scope, params: ParametersHolder): MyPodcastRepository {
    return MyPodcastRepositoryImpl(scope.androidContext(),
        scope.get<PodcastApiService>(null,null),
        AppDatabase.getInstance(scope.androidContext()).podcastDao)
  }
}
