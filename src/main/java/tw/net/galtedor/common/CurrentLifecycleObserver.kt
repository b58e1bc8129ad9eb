package tw.net.galtedor.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import tw.net.galtedor.core.utils.L

/**
 * Logs each lifecycle event of the screen it is added to, under the screen's class name, so the
 * log shows which screen is current.
 */
class CurrentLifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        L.d(source.javaClass.simpleName, "lifecycle event = $event")
    }
}
