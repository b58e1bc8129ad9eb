/*
 * Koin definition that builds LocalPodcastRepository from the scope's Android context and the
 * podcastDao of the AppDatabase reached through that context.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.media.data.LocalPodcastRepository
import tw.net.galtedor.persistence.AppDatabase
import org.koin.android.ext.koin.androidContext

class LocalPodcastRepositoryFactory : Function2<Scope, ParametersHolder, LocalPodcastRepository> {
    /**
     * androidContext() is called twice, once for the repository and once for the database, and
     * both calls return the context registered with Koin.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = LocalPodcastRepository(
            scope.androidContext (),
            AppDatabase.getInstance (scope.androidContext ()).podcastDao
    )

    companion object {
        val instance = LocalPodcastRepositoryFactory()
    }
}
