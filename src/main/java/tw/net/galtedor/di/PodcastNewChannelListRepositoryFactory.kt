/*
 * Supplies Koin with a PodcastNewChannelListRepository by building
 * PodcastNewChannelListRepositoryImpl around a podcast API service taken from the scope;
 * ParametersHolder is not consulted.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.data.PodcastNewChannelListRepositoryImpl
import tw.net.galtedor.podcast.domain.PodcastNewChannelListRepository

internal class PodcastNewChannelListRepositoryFactory :
    Function2<Scope, ParametersHolder, PodcastNewChannelListRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): PodcastNewChannelListRepository =
        PodcastNewChannelListRepositoryImpl(
            podcastApiService = scope.get()
        )

    companion object {
        internal val instance = PodcastNewChannelListRepositoryFactory()
    }
}
