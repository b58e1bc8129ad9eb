/*
 * Builds a ValidAwardViewModel from the ValidAwardRepository resolved in the given Koin scope,
 * with the scope-and-parameters signature of a Koin definition.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.member.data.ValidAwardRepository
import tw.net.galtedor.member.presentation.viewmodel.ValidAwardViewModel

class ValidAwardViewModelFactory : Function2<Scope, ParametersHolder, ValidAwardViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ValidAwardViewModel {
        return ValidAwardViewModel(scope.get<ValidAwardRepository>())
    }

    companion object {
        /**
         * The factory holds no state, so this one instance can be shared by every caller.
         */
        val instance = ValidAwardViewModelFactory()
    }
}
