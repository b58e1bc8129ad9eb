/*
 * Koin definition that wraps the scope's UxApiService in a LosslessDetailRepositoryImpl.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.lossless.data.LosslessDetailRepositoryImpl

/**
 * The produced type is the concrete implementation rather than an interface, so callers must
 * request LosslessDetailRepositoryImpl to receive it.
 */
class LosslessDetailRepositoryFactory : Function2<Scope, ParametersHolder, LosslessDetailRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = tw.net.galtedor.lossless.data.LosslessDetailRepositoryImpl(
            scope.get<tw.net.galtedor.v10.api.service.UxApiService> ()
    )

    companion object {
        val instance = LosslessDetailRepositoryFactory()
    }
}
