/*
 * Koin definition that builds LosslessRepositoryImpl from the scope's Android context and
 * UxApiService, exposed as LosslessRepository.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.lossless.domain.LosslessRepository
import org.koin.android.ext.koin.androidContext

class LosslessRepositoryFactory : Function2<Scope, ParametersHolder, LosslessRepository> {
    /**
     * Both lookups throw when their registration is absent; the context comes from Koin's Android
     * setup rather than from a get call.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LosslessRepository = tw.net.galtedor.lossless.data.LosslessRepositoryImpl(
            scope.androidContext (),
            scope.get<tw.net.galtedor.v10.api.service.UxApiService> ()
    )

    companion object {
        val instance = LosslessRepositoryFactory()
    }
}
