/*
 * Koin definition that wraps the scope's UxApiService in a new InvalidAwardRepository; injection
 * parameters are never read.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.member.data.InvalidAwardRepository

class InvalidAwardRepositoryFactory : Function2<Scope, ParametersHolder, InvalidAwardRepository> {
    /**
     * The return type is inferred as the concrete InvalidAwardRepository.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = InvalidAwardRepository(
        scope.get<tw.net.galtedor.v10.api.service.UxApiService> ()
    )

    companion object {
        val instance = InvalidAwardRepositoryFactory()
    }
}
