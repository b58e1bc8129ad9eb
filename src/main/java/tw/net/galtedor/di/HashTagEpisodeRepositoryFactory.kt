/*
 * Builds a HashTagEpisodeRepositoryImpl for Koin: context and service come from the scope, while
 * the dao is read from AppDatabase.getInstance opened with that context rather than resolved
 * through Koin, so androidContext must be registered.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.podcast.data.HashTagEpisodeRepositoryImpl
import tw.net.galtedor.podcast.domain.HashTagEpisodeRepository

class HashTagEpisodeRepositoryFactory : Function2<Scope, ParametersHolder, HashTagEpisodeRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): HashTagEpisodeRepository =
    HashTagEpisodeRepositoryImpl(
      context = scope.androidContext(),
      service = scope.get(),
      dao = AppDatabase.getInstance(scope.androidContext()).podcastDao
    )

  companion object {
    val instance by lazy {
      HashTagEpisodeRepositoryFactory()
    }
  }
}
