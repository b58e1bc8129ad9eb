/*
 * Builds a TrackSelectorViewModel, which takes no constructor arguments, so nothing is resolved
 * from the Koin scope.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.general.presentation.viewmodel.TrackSelectorViewModel

class TrackSelectorViewModelFactory : Function2<Scope, ParametersHolder, TrackSelectorViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TrackSelectorViewModel {
        return TrackSelectorViewModel()
    }

    companion object {
        /**
         * A single shared instance is enough since the factory holds no state.
         */
        val instance = TrackSelectorViewModelFactory()
    }
}
