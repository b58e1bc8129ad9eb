package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.podcast.data.PodcastHomePageRepositoryImpl
import tw.net.galtedor.podcast.domain.PodcastHomePageRepository

class PodcastHomePageRepositoryFactory : Function2<Scope, ParametersHolder, PodcastHomePageRepository> {
  companion object {
    val instance by lazy { PodcastHomePageRepositoryFactory() }
  }

  /**
   * The api service comes from Koin, while dao is taken from AppDatabase through the
   * Android context; both must be available when invoke runs.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): PodcastHomePageRepository =
    PodcastHomePageRepositoryImpl(
      apiService = scope.get(),
      dao = AppDatabase.getInstance(scope.androidContext()).podcastDao
    )
}
