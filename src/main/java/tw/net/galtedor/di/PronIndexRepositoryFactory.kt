/*
 * Koin definition that builds PronIndexRepositoryImpl from only the scope's Android context, typed
 * as PronIndexRepository.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.search.data.PronIndexRepositoryImpl
import tw.net.galtedor.v10.search.domain.PronIndexRepository
import org.koin.android.ext.koin.androidContext

class PronIndexRepositoryFactory : Function2<Scope, ParametersHolder, PronIndexRepository> {
    /**
     * Injection parameters are ignored, and the call throws if Koin was started without an Android
     * context.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PronIndexRepository = PronIndexRepositoryImpl(
            scope.androidContext ()
    )

    companion object {
        val instance = PronIndexRepositoryFactory()
    }
}
