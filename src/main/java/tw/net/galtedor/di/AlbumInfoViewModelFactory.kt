/*
 * Implements the (Scope, ParametersHolder) function type to build an AlbumInfoViewModel, resolving
 * its AlbumRepository from the given Koin scope and ignoring the parameters.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.album.domain.AlbumRepository
import tw.net.galtedor.album.presentation.viewmodel.AlbumInfoViewModel

object AlbumInfoViewModelFactory : (Scope, ParametersHolder) -> AlbumInfoViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): AlbumInfoViewModel =
        AlbumInfoViewModel(
            scope.get<AlbumRepository>()
        )
}
