/*
 * Creates a PodcastThemeChannelViewModel from the Android application and a TopicChannelRepository
 * looked up in the supplied Koin scope.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.domain.TopicChannelRepository
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastThemeChannelViewModel

class PodcastThemeChannelViewModelFactory : Function2<Scope, ParametersHolder, PodcastThemeChannelViewModel> {
    /**
     * Without an Android context registered in Koin, androidApplication fails before the
     * repository is resolved, since arguments are evaluated left to right.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PodcastThemeChannelViewModel = PodcastThemeChannelViewModel(
        scope.androidApplication(),
        scope.get<TopicChannelRepository>()
    )

    companion object {
        val instance = PodcastThemeChannelViewModelFactory()
    }
}
