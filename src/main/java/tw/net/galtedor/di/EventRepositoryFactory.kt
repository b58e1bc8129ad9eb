/*
 * Gives Koin an EventRepository by constructing EventRepositoryImpl with an apiService resolved
 * from the scope on every call; no parameters are read.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.data.EventRepositoryImpl
import tw.net.galtedor.podcast.domain.EventRepository

internal class EventRepositoryFactory : Function2<Scope, ParametersHolder, EventRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): EventRepository =
        EventRepositoryImpl(
            apiService = scope.get()
        )

    companion object {
        // Shared instance; the class keeps no state.
        internal val instance = EventRepositoryFactory()
    }
}
