/*
 * Builds a MomoViewModel for Koin with no dependencies; scope and parameters are ignored, so each
 * call yields a fresh view model from the empty constructor.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.login.presentation.MomoViewModel

class MomoViewModelFactory : Function2<Scope, ParametersHolder, MomoViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MomoViewModel {
        return MomoViewModel()
    }

    companion object {
        @JvmField
        val instance: MomoViewModelFactory = MomoViewModelFactory()
    }
}
