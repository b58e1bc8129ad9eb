/*
 * Creates a NamingRepositoryImpl with Koin's Android context and an API service resolved from the
 * scope; each invoke yields a new instance, and parameters are ignored.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.edit.data.NamingRepositoryImpl
import tw.net.galtedor.v10.edit.domain.NamingRepository

internal class NamingRepositoryFactory : Function2<Scope, ParametersHolder, NamingRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): NamingRepository =
        NamingRepositoryImpl(
            context = scope.androidContext(),
            apiService = scope.get()
        )

    companion object {
        internal val instance = NamingRepositoryFactory()
    }
}
