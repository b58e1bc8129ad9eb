/*
 * Koin definition that builds a PrefetchListener from a Context and a QueueManager resolved from
 * the scope.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.media.PrefetchListener

class PrefetchListenerFactory : Function2<Scope, ParametersHolder, PrefetchListener> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = PrefetchListener(
            scope.get<android.content.Context> (),
            scope.get<tw.net.galtedor.media.domain.QueueManager> ()
    )

    companion object {
        val instance = PrefetchListenerFactory()
    }
}
