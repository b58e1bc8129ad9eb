/*
 * Builds an EventListViewModel from the EventRepository resolved in the given Koin scope, with the
 * scope-and-parameters signature of a Koin definition.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.domain.EventRepository
import tw.net.galtedor.podcast.presentation.viewmodel.EventListViewModel

class EventListViewModelFactory : Function2<Scope, ParametersHolder, EventListViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): EventListViewModel {
        return EventListViewModel(scope.get<EventRepository>())
    }

    companion object {
        /**
         * One shared instance is enough because the class has no fields and every invoke builds a
         * fresh view model.
         */
        val instance = EventListViewModelFactory()
    }
}
