/*
 * Builds an EditorialRepositoryImpl from the Android context registered with Koin plus an API
 * service resolved by type from the same scope.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.editorial.data.EditorialRepositoryImpl
import tw.net.galtedor.v10.editorial.domain.EditorialRepository

internal class EditorialRepositoryFactory :
    Function2<Scope, ParametersHolder, EditorialRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): EditorialRepository =
        EditorialRepositoryImpl(
            context = scope.androidContext(),
            apiService = scope.get()
        )

    companion object {
        internal val instance = EditorialRepositoryFactory()
    }
}
