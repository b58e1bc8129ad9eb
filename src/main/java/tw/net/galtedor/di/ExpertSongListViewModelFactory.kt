/*
 * Builds an ExpertSongListViewModel from three scope lookups: the Android application,
 * ExpertSongListRepository and ProfileRepository, passed in the order the constructor takes them.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.profile.domain.ProfileRepository
import tw.net.galtedor.v10.fragment.expert.ExpertSongListRepository
import tw.net.galtedor.v10.fragment.expert.ExpertSongListViewModel

class ExpertSongListViewModelFactory : Function2<Scope, ParametersHolder, ExpertSongListViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ExpertSongListViewModel {
        // The lookups run left to right, and the first one missing from the scope throws before
        // any view model is created.
        return ExpertSongListViewModel(scope.androidApplication(), scope.get<ExpertSongListRepository>(), scope.get<ProfileRepository>())
    }

    companion object {
        val instance = ExpertSongListViewModelFactory()
    }
}
