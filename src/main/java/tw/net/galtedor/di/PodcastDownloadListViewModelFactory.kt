/*
 * Creates a PodcastDownloadListViewModel from the Android application and the
 * PodcastDownloadListRepository found in the Koin scope it receives.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.domain.PodcastDownloadListRepository
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastDownloadListViewModel

class PodcastDownloadListViewModelFactory : Function2<Scope, ParametersHolder, PodcastDownloadListViewModel> {
    /**
     * Each call resolves both dependencies afresh and returns a new view model, and params is
     * unused.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PodcastDownloadListViewModel = PodcastDownloadListViewModel(
        scope.androidApplication(),
        scope.get<PodcastDownloadListRepository>()
    )

    companion object {
        val instance = PodcastDownloadListViewModelFactory()
    }
}
