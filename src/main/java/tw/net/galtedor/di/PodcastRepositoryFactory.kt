/*
 * Builds a PodcastRepositoryImpl for Koin from three inputs: the Android context, an api service
 * resolved by type from the scope, and the podcast dao taken from AppDatabase opened with that
 * same context.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.podcast.data.PodcastRepositoryImpl
import tw.net.galtedor.podcast.domain.PodcastRepository

class PodcastRepositoryFactory : Function2<Scope, ParametersHolder, PodcastRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): PodcastRepository =
    PodcastRepositoryImpl(
      context = scope.androidContext(),
      apiService = scope.get(),
      dao = AppDatabase.getInstance(scope.androidContext()).podcastDao
    )

  companion object {
    val instance by lazy {
      PodcastRepositoryFactory()
    }
  }
}
