/*
 * Builds a SynchronizeViewModel from the Application resolved in the given Koin scope.
 */
package tw.net.galtedor.di

import android.app.Application
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.sync.SynchronizeViewModel

class SynchronizeViewModelFactory : Function2<Scope, ParametersHolder, SynchronizeViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SynchronizeViewModel {
        // The Application comes from a plain typed get() rather than androidApplication(), so the
        // scope must be able to resolve an Application definition.
        return SynchronizeViewModel(scope.get<Application>())
    }

    companion object {
        val instance = SynchronizeViewModelFactory()
    }
}
