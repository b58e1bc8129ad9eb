/*
 * Creates a LosslessDetailViewModel from the Application held by Koin and a repository fetched by
 * its concrete LosslessDetailRepositoryImpl type, so Koin must register that class itself rather
 * than only an interface.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.lossless.data.LosslessDetailRepositoryImpl
import tw.net.galtedor.lossless.presentation.LosslessDetailViewModel

object LosslessDetailViewModelFactory : (Scope, ParametersHolder) -> LosslessDetailViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): LosslessDetailViewModel =
        LosslessDetailViewModel(
            scope.androidApplication(),
            scope.get<LosslessDetailRepositoryImpl>()
        )
}
