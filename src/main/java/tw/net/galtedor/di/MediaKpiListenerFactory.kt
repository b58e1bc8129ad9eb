/*
 * Creates a MediaKpiListener from the scope's Context and QueueManager definitions. It resolves
 * Context by type rather than through androidContext, so a Context binding must be resolvable in
 * the scope.
 */
package tw.net.galtedor.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.media.MediaKpiListener
import tw.net.galtedor.media.domain.QueueManager

object MediaKpiListenerFactory : (Scope, ParametersHolder) -> MediaKpiListener {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MediaKpiListener {
        return MediaKpiListener(
            context = scope.get<Context>(),
            queueManager = scope.get<QueueManager>()
        )
    }
}
