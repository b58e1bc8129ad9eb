/*
 * Builds a HomeViewModel from the Android application and a HomeRepository, both taken from the
 * Koin scope.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.home.domain.HomeRepository
import tw.net.galtedor.home.presentation.HomeViewModel

class HomeViewModelFactory : Function2<Scope, ParametersHolder, HomeViewModel> {
    /**
     * The application comes first to match the constructor, and resolving it fails unless Koin
     * holds an Android context.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): HomeViewModel = HomeViewModel(
        scope.androidApplication(),
        scope.get<HomeRepository>()
    )

    companion object {
        val instance = HomeViewModelFactory()
    }
}
