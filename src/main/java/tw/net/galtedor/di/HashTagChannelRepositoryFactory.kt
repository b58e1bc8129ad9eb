package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.data.HashTagChannelRepositoryImpl
import tw.net.galtedor.podcast.domain.HashTagChannelRepository

class HashTagChannelRepositoryFactory : Function2<Scope, ParametersHolder, HashTagChannelRepository> {
  companion object {
    val instance by lazy { HashTagChannelRepositoryFactory() }
  }

  /**
   * scope.get() takes its type from service; a missing definition fails when invoke
   * runs.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): HashTagChannelRepository =
    HashTagChannelRepositoryImpl(
      service = scope.get()
    )
}
