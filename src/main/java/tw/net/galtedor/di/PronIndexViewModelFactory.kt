/*
 * Builds a PronIndexViewModel from a PronIndexRepository looked up in the Koin scope; no
 * Application is needed and any parameters passed are ignored.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.search.domain.PronIndexRepository
import tw.net.galtedor.v10.search.presentation.PronIndexViewModel

object PronIndexViewModelFactory : (Scope, ParametersHolder) -> PronIndexViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): PronIndexViewModel =
        PronIndexViewModel(
            scope.get<PronIndexRepository>()
        )
}
