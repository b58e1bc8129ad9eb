/*
 * Koin definition that builds LyricRepositoryImpl from the Android context and ApiService of the
 * calling scope, typed as LyricRepository.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.player.data.LyricRepositoryImpl
import tw.net.galtedor.player.domain.LyricRepository
import org.koin.android.ext.koin.androidContext

class LyricRepositoryFactory : Function2<Scope, ParametersHolder, LyricRepository> {
    /**
     * The arguments are positional, so the context stays first and the service second to match the
     * constructor.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LyricRepository = LyricRepositoryImpl(
            scope.androidContext (),
            scope.get<tw.net.galtedor.v10.api.service.ApiService> ()
    )

    companion object {
        val instance = LyricRepositoryFactory()
    }
}
