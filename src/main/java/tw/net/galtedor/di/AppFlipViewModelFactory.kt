/*
 * Builds an AppFlipViewModel from the resolving Koin scope, in the same shape as a Koin definition
 * lambda: scope and parameters in, view model out.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.appflip.domain.AppFlipRepository
import tw.net.galtedor.appflip.presentation.AppFlipViewModel

class AppFlipViewModelFactory : Function2<Scope, ParametersHolder, AppFlipViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AppFlipViewModel {
        // androidApplication() and get() each throw if the scope has no Android context or no
        // AppFlipRepository definition.
        return AppFlipViewModel(scope.androidApplication(), scope.get<AppFlipRepository>())
    }

    companion object {
        val instance = AppFlipViewModelFactory()
    }
}
