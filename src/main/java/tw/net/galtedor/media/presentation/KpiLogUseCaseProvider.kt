/*
 * Resolves a KpiLogUseCase from the Koin scope of the given Android component each time it is
 * invoked, passing the stored qualifier and optional parameter factory through unchanged.
 */
package tw.net.galtedor.media.presentation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import tw.net.galtedor.log.kpi.KpiLogUseCase

class KpiLogUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<KpiLogUseCase> {
    /**
     * Resolution runs anew on every call, so whether callers share one instance depends on how the
     * Koin definition is declared.
     */
    override fun invoke(): KpiLogUseCase =
        callbacks.getKoinScope().get(qualifier, function)
}
