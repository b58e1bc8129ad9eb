/*
 * Builds MyPodcastSearchViewModel from the Koin scope: the Application and two podcast
 * repositories, one for home-page data and one for page refresh, are resolved and passed
 * positionally in that order.
 */
package tw.net.galtedor.di

import android.app.Application
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.domain.PodcastHomePageRepository
import tw.net.galtedor.podcast.domain.PodcastPageRefreshRepository
import tw.net.galtedor.podcast.presentation.viewmodel.MyPodcastSearchViewModel

class MyPodcastSearchViewModelFactory : Function2<Scope, ParametersHolder, MyPodcastSearchViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MyPodcastSearchViewModel {
        val application: Application = scope.androidApplication()
        val podcastHomePageRepository: PodcastHomePageRepository = scope.get<PodcastHomePageRepository>()
        // The local name drops the PageRefresh part of its type; the constructor takes this as its
        // third argument, after the home-page repository.
        val podcastRepository: PodcastPageRefreshRepository = scope.get<PodcastPageRefreshRepository>()
        return MyPodcastSearchViewModel(application, podcastHomePageRepository, podcastRepository)
    }

    companion object {
        @JvmField
        val instance: MyPodcastSearchViewModelFactory = MyPodcastSearchViewModelFactory()
    }
}
