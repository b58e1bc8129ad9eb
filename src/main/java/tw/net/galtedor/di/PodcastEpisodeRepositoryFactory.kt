/*
 * Gives Koin a definition for PodcastEpisodeRepository: invoke wraps the api service fetched from
 * the scope, by its inferred type, in PodcastEpisodeRepositoryImpl, and ignores any parameters
 * passed.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.data.PodcastEpisodeRepositoryImpl
import tw.net.galtedor.podcast.domain.PodcastEpisodeRepository

class PodcastEpisodeRepositoryFactory : Function2<Scope, ParametersHolder, PodcastEpisodeRepository> {
  companion object {
    val instance by lazy { PodcastEpisodeRepositoryFactory() }
  }

  override fun invoke(scope: Scope, parameters: ParametersHolder): PodcastEpisodeRepository =
    PodcastEpisodeRepositoryImpl(
      apiService = scope.get()
    )
}
