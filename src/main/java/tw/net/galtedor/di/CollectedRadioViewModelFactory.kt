/*
 * Creates the collected-radio view model for a Koin scope by taking the Android Application and
 * that package's RadioRepository from the scope and passing both to the constructor; the instance
 * field lets Java code hand this object to Koin as a definition.
 */
package tw.net.galtedor.di

import android.app.Application
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.my.collected.radio.domain.RadioRepository
import tw.net.galtedor.v10.my.collected.radio.presentation.RadioViewModel

/**
 * Builds the collected-radio RadioViewModel, a different type from the one in
 * tw.net.galtedor.radio.presentation, so keep the imports paired.
 */
class CollectedRadioViewModelFactory : Function2<Scope, ParametersHolder, RadioViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): RadioViewModel {
        // Throws if Koin was started without an Android context, so start-up must register one
        // before this runs.
        val application: Application = scope.androidApplication()
        val radioRepository: RadioRepository = scope.get<RadioRepository>()
        return RadioViewModel(application, radioRepository)
    }

    companion object {
        @JvmField
        val instance: CollectedRadioViewModelFactory = CollectedRadioViewModelFactory()
    }
}
