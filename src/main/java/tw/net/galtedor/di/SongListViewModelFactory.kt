/*
 * Supplies a SongListViewModel built from the SongListRepository resolved in the Koin scope passed
 * to invoke.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.general.domain.SongListRepository
import tw.net.galtedor.general.presentation.viewmodel.SongListViewModel

class SongListViewModelFactory : Function2<Scope, ParametersHolder, SongListViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): SongListViewModel = SongListViewModel(scope.get<SongListRepository>())

    /**
     * A single stateless factory object, reusable across every call.
     */
    companion object {
        val instance = SongListViewModelFactory()
    }
}
