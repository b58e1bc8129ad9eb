/*
 * Builds an EditMusicListViewModel from the scope's Android application and MusicListRepository,
 * as a function with the scope-and-parameters signature of a Koin definition.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.musiclist.domain.MusicListRepository
import tw.net.galtedor.v10.musiclist.presentation.EditMusicListViewModel

class EditMusicListViewModelFactory : Function2<Scope, ParametersHolder, EditMusicListViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): EditMusicListViewModel {
        // The application is looked up before the repository, so a missing Android context fails
        // first, and either lookup throws if nothing is registered.
        return EditMusicListViewModel(scope.androidApplication(), scope.get<MusicListRepository>())
    }

    companion object {
        val instance = EditMusicListViewModelFactory()
    }
}
