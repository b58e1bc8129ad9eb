/*
 * Builds a ShareLyricViewModel, which takes no constructor arguments, so each call returns a new
 * one without resolving anything from the scope.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.share.presentation.ShareLyricViewModel

class ShareLyricViewModelFactory : Function2<Scope, ParametersHolder, ShareLyricViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ShareLyricViewModel {
        return ShareLyricViewModel()
    }

    companion object {
        /**
         * One shared instance suffices because the factory has no fields.
         */
        val instance = ShareLyricViewModelFactory()
    }
}
