/*
 * Builds a SideMenuViewModel from the scope's Android context, SideMenuRepository and
 * ProfileRepository, with the scope-and-parameters signature of a Koin definition.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.home.domain.SideMenuRepository
import tw.net.galtedor.home.presentation.SideMenuViewModel
import tw.net.galtedor.profile.domain.ProfileRepository

class SideMenuViewModelFactory : Function2<Scope, ParametersHolder, SideMenuViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SideMenuViewModel {
        // This passes androidContext() rather than androidApplication(), and that call throws if
        // Koin was started without an Android context.
        return SideMenuViewModel(scope.androidContext(), scope.get<SideMenuRepository>(), scope.get<ProfileRepository>())
    }

    companion object {
        val instance = SideMenuViewModelFactory()
    }
}
