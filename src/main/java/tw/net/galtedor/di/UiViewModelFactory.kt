/*
 * Creates a UiViewModel with no dependencies, reading neither the scope nor the parameters, and
 * each call returns a new UiViewModel.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.player.presentation.common.viewmodel.UiViewModel

class UiViewModelFactory : Function2<Scope, ParametersHolder, UiViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): UiViewModel = UiViewModel()

    companion object {
        val instance = UiViewModelFactory()
    }
}
