/*
 * Builds a TopicChannelRepositoryImpl for Koin from a single api service resolved by type through
 * the scope; instance holds one shared factory, created lazily on first access.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.data.TopicChannelRepositoryImpl
import tw.net.galtedor.podcast.domain.TopicChannelRepository

class TopicChannelRepositoryFactory : Function2<Scope, ParametersHolder, TopicChannelRepository> {
  companion object {
    val instance by lazy { TopicChannelRepositoryFactory() }
  }

  override fun invoke(scope: Scope, parameters: ParametersHolder): TopicChannelRepository =
    TopicChannelRepositoryImpl(
      apiService = scope.get()
    )
}
