package tw.net.galtedor.v10

import tw.net.galtedor.core.utils.L

/**
 * Object that acts as a logger for [Throwable] instances.
 * It logs the provided [Throwable] as a warning through [L].
 */

object ErrorLogger : (Throwable) -> Unit {
    /**
     * This is the RxJava global error handler, so undeliverable errors are logged as warnings
     * instead of crashing the app.
     */
    override fun invoke(it: Throwable) {
        L.w(it)
    }
}
