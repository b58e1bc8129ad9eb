/*
 * Resolves the Android Application and a MusicRepository from the Koin scope and passes them, in
 * that order, to the MusicViewModel constructor; call parameters are unused.
 */
package tw.net.galtedor.di

import android.app.Application
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.common.MusicRepository
import tw.net.galtedor.common.MusicViewModel

class MusicViewModelFactory : Function2<Scope, ParametersHolder, MusicViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): MusicViewModel {
        val application: Application = scope.androidApplication()
        // Fails with a Koin resolution error if no MusicRepository definition is visible from this
        // scope.
        val musicRepository: MusicRepository = scope.get<MusicRepository>()
        return MusicViewModel(application, musicRepository)
    }

    companion object {
        @JvmField
        val instance: MusicViewModelFactory = MusicViewModelFactory()
    }
}
