/*
 * Resolves a MediaKpiListener from the given component's Koin scope on each invoke, forwarding the
 * qualifier and the optional parameter factory unchanged.
 */
package tw.net.galtedor.media.presentation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import tw.net.galtedor.media.MediaKpiListener

class MediaKpiListenerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<MediaKpiListener> {
    /**
     * Every invocation asks Koin again, so whether the listener is shared depends on the
     * definition.
     */
    override fun invoke(): MediaKpiListener =
        callbacks.getKoinScope().get(qualifier, function)
}
