package tw.net.galtedor.media.presentation

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.ISession
import android.media.session.ISessionCallback
import android.media.session.ISessionController
import android.media.session.ISessionControllerCallback
import android.media.session.ISessionManager
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Binder
import android.os.Bundle
import android.os.Process
import android.view.KeyEvent
import androidx.media.MediaBrowserServiceCompat
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers

/**
 * Lets media controllers talk to their session through the host below, as on a device, instead of
 * Robolectric's default shadow, which answers from values that a test sets. Tests that use
 * MediaSessionHost name it in @Config(shadows = ...).
 */
@Implements(MediaController::class)
class PlatformMediaController

/**
 * The host's part of media sessions, what the platform's media session service does and
 * Robolectric leaves out: it hands a session's state to its controllers and a controller's
 * commands to the session's callback, in this process.
 */
object MediaSessionHost {

    /**
     * Starts the app's MediaService as the platform does when the app binds it: the service is
     * created and its binder is handed to whoever binds it; the app's own package is a known caller.
     */
    fun startMediaService(): MediaService {
        val app = RuntimeEnvironment.getApplication()
        install(app)
        val service = Robolectric.buildService(MediaService::class.java).create().get()
        val binder = service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaService::class.java), binder)
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        return service
    }

    /** Installs the relay on the app's MediaSessionManager, before the media service starts. */
    fun install(context: Context = RuntimeEnvironment.getApplication()) {
        val manager = context.getSystemService(MediaSessionManager::class.java)
        val fallback = ReflectionHelpers.getField<ISessionManager>(manager, "mService")
        ReflectionHelpers.setField(manager, "mService", proxy(ISessionManager::class.java) { method, args ->
            if (method.name == "createSession") Session(args[0] as String, args[1] as ISessionCallback).binder
            else method.invoke(fallback, *args)
        })
    }

    private class Session(val packageName: String, val callback: ISessionCallback) {
        val controllers = mutableListOf<ISessionControllerCallback>()
        var metadata: MediaMetadata? = null
        var state: PlaybackState? = null
        var title: CharSequence? = null
        var extras: Bundle? = null
        var launch: PendingIntent? = null

        val controller: ISessionController = proxy(ISessionController::class.java) { method, args ->
            when (method.name) {
                "registerCallback" -> controllers.add(args[1] as ISessionControllerCallback).let { null }
                "unregisterCallback" -> controllers.removeIf { it.asBinder() == (args[0] as ISessionControllerCallback).asBinder() }.let { null }
                "getPackageName" -> packageName
                "getMetadata" -> metadata
                "getPlaybackState" -> state
                "getQueueTitle" -> title
                "getExtras" -> extras
                "getLaunchPendingIntent" -> launch
                "getSessionInfo" -> Bundle()
                "sendMediaButton" -> callback.onMediaButtonFromController(packageName, Process.myPid(), Process.myUid(),
                    Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, args[1] as KeyEvent)).let { true }
                else -> toCallback(method, args)
            }
        }

        val binder: ISession = proxy(ISession::class.java) { method, args ->
            when (method.name) {
                "getController" -> controller
                "setMetadata" -> { metadata = args[0] as MediaMetadata?; controllers.forEach { it.onMetadataChanged(metadata) } }
                "setPlaybackState" -> { state = args[0] as PlaybackState?; controllers.forEach { it.onPlaybackStateChanged(state) } }
                "setQueueTitle" -> { title = args[0] as CharSequence?; controllers.forEach { it.onQueueTitleChanged(title) } }
                "setExtras" -> { extras = args[0] as Bundle?; controllers.forEach { it.onExtrasChanged(extras) } }
                "sendEvent" -> controllers.forEach { it.onEvent(args[0] as String, args[1] as Bundle?) }
                "setLaunchPendingIntent" -> launch = args[0] as PendingIntent?
                "getBinderForSetQueue" -> Binder()
                "destroySession" -> controllers.forEach { it.onSessionDestroyed() }
                else -> null
            }
        }

        /** A controller's command play(pkg, ...) reaches the session as onPlay(pkg, pid, uid, ...). */
        private fun toCallback(method: Method, args: Array<Any?>): Any? {
            val name = when (method.name) {
                "skipToQueueItem" -> "onSkipToTrack"
                "sendCustomAction" -> "onCustomAction"
                "sendCommand" -> "onCommand"
                else -> "on" + method.name.replaceFirstChar { it.uppercase() }
            }
            val target = ISessionCallback::class.java.methods.firstOrNull { it.name == name } ?: return defaultValue(method)
            val rest = args.drop(1).takeLast(target.parameterCount - 3)
            target.invoke(callback, packageName, Process.myPid(), Process.myUid(), *rest.toTypedArray())
            return defaultValue(method)
        }
    }

    private fun defaultValue(method: Method): Any? = when (method.returnType) {
        java.lang.Boolean.TYPE -> false
        java.lang.Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        else -> null
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, handler: (Method, Array<Any?>) -> Any?): T {
        val binder = Binder()
        return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
            when (method.name) {
                "asBinder" -> binder
                "hashCode" -> System.identityHashCode(self)
                "equals" -> self === args?.get(0)
                "toString" -> type.simpleName
                else -> handler(method, args ?: emptyArray()).let { if (it == Unit) defaultValue(method) else it }
            }
        } as T
    }
}
