package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.podcast.data.PodcastDownloadListRepositoryImpl
import tw.net.galtedor.podcast.domain.PodcastDownloadListRepository

class PodcastDownloadListRepositoryFactory : Function2<Scope, ParametersHolder, PodcastDownloadListRepository> {
  /**
   * Uses no Koin-registered dependency: the context serves only to open AppDatabase, whose
   * dao is the sole input.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): PodcastDownloadListRepository =
    PodcastDownloadListRepositoryImpl(
      dao = AppDatabase.getInstance(scope.androidContext()).podcastDao
    )

  companion object {
    val instance by lazy {
      PodcastDownloadListRepositoryFactory()
    }
  }
}
