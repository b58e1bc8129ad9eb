/*
 * Builds a NewReleaseViewModel from two repositories resolved in the given Koin scope: albums
 * first, then album info.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.newrelease.domain.AlbumInfoRepository
import tw.net.galtedor.newrelease.domain.AlbumsRepository
import tw.net.galtedor.newrelease.presentation.NewReleaseViewModel

class NewReleaseViewModelFactory : Function2<Scope, ParametersHolder, NewReleaseViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): NewReleaseViewModel {
        // Both are looked up by type, so the scope needs a definition for each, and a missing one
        // throws before a view model is made.
        return NewReleaseViewModel(scope.get<AlbumsRepository>(), scope.get<AlbumInfoRepository>())
    }

    companion object {
        val instance = NewReleaseViewModelFactory()
    }
}
