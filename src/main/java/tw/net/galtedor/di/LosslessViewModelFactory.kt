/*
 * Builds a LosslessViewModel from the Application that Koin was started with and a
 * LosslessRepository from the scope; androidApplication() fails if no Android context was given to
 * Koin.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.lossless.domain.LosslessRepository
import tw.net.galtedor.lossless.presentation.LosslessViewModel

object LosslessViewModelFactory : (Scope, ParametersHolder) -> LosslessViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): LosslessViewModel =
        LosslessViewModel(
            scope.androidApplication(),
            scope.get<LosslessRepository>()
        )
}
