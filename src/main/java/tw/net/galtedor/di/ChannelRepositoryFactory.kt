/*
 * Creates a ChannelRepositoryImpl from the Android context, a PodcastApiService from the scope and
 * the podcastDao of the database returned by AppDatabase.getInstance. The Koin application must
 * have been started with an Android context.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.podcast.data.ChannelRepositoryImpl
import tw.net.galtedor.podcast.domain.ChannelRepository
import tw.net.galtedor.v10.api.service.PodcastApiService

object ChannelRepositoryFactory : Function2<Scope, ParametersHolder, ChannelRepository> {
  override fun invoke(scope: Scope, params: ParametersHolder): ChannelRepository {
    return ChannelRepositoryImpl(scope.androidContext(),
        scope.get<PodcastApiService>(null,null), AppDatabase.getInstance(scope.androidContext()).podcastDao)
  }
}
