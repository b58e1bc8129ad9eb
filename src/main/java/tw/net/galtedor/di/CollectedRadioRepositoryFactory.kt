/*
 * Koin definition that builds a new RadioRepositoryImpl on each call from the scope's
 * RecommendApiService; the parameters are ignored.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.my.collected.radio.domain.RadioRepository

class CollectedRadioRepositoryFactory : Function2<Scope, ParametersHolder, RadioRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RadioRepository = tw.net.galtedor.v10.my.collected.radio.data.RadioRepositoryImpl(
            scope.get<tw.net.galtedor.v10.api.service.RecommendApiService> ()
    )

    companion object {
        // The factory keeps no state, so one shared instance serves every call.
        val instance = CollectedRadioRepositoryFactory()
    }
}
