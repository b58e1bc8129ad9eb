/*
 * Builds a PlayLogRepositoryImpl for Koin, combining the api service from the scope with two daos,
 * one for music play logs and one for podcast play logs.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.log.play.PlayLogRepository
import tw.net.galtedor.log.play.PlayLogRepositoryImpl
import tw.net.galtedor.persistence.AppDatabase

class PlayLogRepositoryFactory : Function2<Scope, ParametersHolder, PlayLogRepository> {
  /**
   * Each dao comes from its own AppDatabase.getInstance call with the scope's context; only
   * apiService goes through Koin lookup.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): PlayLogRepository =
    PlayLogRepositoryImpl(
      context = scope.androidContext(),
      musicDao = AppDatabase.getInstance(scope.androidContext()).playLogDao,
      podcastDao = AppDatabase.getInstance(scope.androidContext())
        .podcastPlayLogDao,
      apiService = scope.get()
    )

  companion object {
    val instance by lazy {
      PlayLogRepositoryFactory()
    }
  }
}
