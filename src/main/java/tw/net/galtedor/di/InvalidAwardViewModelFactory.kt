/*
 * Makes an InvalidAwardViewModel whose only dependency, InvalidAwardRepository, is looked up in
 * the Koin scope at each call.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.member.data.InvalidAwardRepository
import tw.net.galtedor.member.presentation.viewmodel.InvalidAwardViewModel

class InvalidAwardViewModelFactory : Function2<Scope, ParametersHolder, InvalidAwardViewModel> {
    /**
     * Parameters passed through Koin are ignored, so callers cannot hand in a different repository
     * here.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): InvalidAwardViewModel =
        InvalidAwardViewModel(
            scope.get<InvalidAwardRepository>()
        )

    companion object {
        val instance = InvalidAwardViewModelFactory()
    }
}
