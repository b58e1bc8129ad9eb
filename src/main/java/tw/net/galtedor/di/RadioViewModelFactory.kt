/*
 * Builds the radio view model from the tw.net.galtedor.radio packages, which takes only a
 * RadioRepository and no Application, unlike the collected-radio factory's same-named types.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.radio.domain.RadioRepository
import tw.net.galtedor.radio.presentation.RadioViewModel

class RadioViewModelFactory : Function2<Scope, ParametersHolder, RadioViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RadioViewModel {
        return RadioViewModel(scope.get<RadioRepository>())
    }

    companion object {
        @JvmField
        val instance: RadioViewModelFactory = RadioViewModelFactory()
    }
}
