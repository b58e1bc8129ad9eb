/*
 * Builds an ExpertSongsRepositoryImpl for Koin, taking both the api service and the dao from the
 * scope, so unlike the AppDatabase-based factories here the dao needs its own Koin definition.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.expert.data.ExpertSongsRepositoryImpl
import tw.net.galtedor.expert.domain.ExpertSongsRepository

class ExpertSongsRepositoryFactory : Function2<Scope, ParametersHolder, ExpertSongsRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): ExpertSongsRepository =
    ExpertSongsRepositoryImpl(
      uxApiService = scope.get(),
      dao = scope.get()
    )

  companion object {
    val instance by lazy {
      ExpertSongsRepositoryFactory()
    }
  }
}
