/*
 * Koin definition that gives LocalMusicRepository the scope's Android context and nothing else.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.media.data.LocalMusicRepository
import org.koin.android.ext.koin.androidContext

class LocalMusicRepositoryFactory : Function2<Scope, ParametersHolder, LocalMusicRepository> {
    /**
     * This throws when no Android context was registered at Koin start.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = LocalMusicRepository(
            scope.androidContext ()
    )

    companion object {
        val instance = LocalMusicRepositoryFactory()
    }
}
