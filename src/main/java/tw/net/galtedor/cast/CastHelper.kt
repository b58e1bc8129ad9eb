/*
 * Wraps Google Cast framework lookups in static helpers callable from Java. They report the
 * selected media route's name, the current Cast session's connection state and remote media
 * client, and readable names for media status codes. Each session query walks from the shared
 * CastContext to its session manager and current session, and null-checked calls yield null or
 * false when any step is missing. endCurrentSession acts only when a session exists. Every method
 * logs its entry through L.p.
 */
package tw.net.galtedor.cast

import android.content.Context
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import tw.net.galtedor.core.utils.L

object CastHelper {
    @JvmStatic
    fun getConnectedDeviceName(context: Context): String {
        L.p()
        // MediaRouter must be used on the main thread; other threads make this call throw.
        val mMediaRouter = MediaRouter.getInstance(context)
        val selectedRoute = mMediaRouter.selectedRoute
        val deviceName = selectedRoute.name
        L.d("device name = $deviceName")
        return deviceName
    }

    /**
     * return idle reason string
     */
    @JvmStatic
    fun getIdleReason(status: Int?): String {
        L.p()
        // Null and any unlisted code, such as IDLE_REASON_NONE, fall through to the else string.
        return when (status) {
            MediaStatus.IDLE_REASON_CANCELED -> "IDLE_REASON_CANCELED"
            MediaStatus.IDLE_REASON_ERROR -> "IDLE_REASON_ERROR"
            MediaStatus.IDLE_REASON_FINISHED -> "IDLE_REASON_FINISHED"
            MediaStatus.IDLE_REASON_INTERRUPTED -> "IDLE_REASON_INTERRUPTED"
            else -> "IDLE_REASON_NONE"
        }
    }

    @JvmStatic
    fun getRemoteMediaClient(): RemoteMediaClient? {
        L.p()
        return CastContext.getSharedInstance()
            ?.sessionManager?.currentCastSession?.remoteMediaClient
    }

    @JvmStatic
    fun hasMediaSession(): Boolean {
        L.p()
        // With no Cast session or no media client this returns false.
        return getRemoteMediaClient()?.hasMediaSession() ?: false
    }

    @JvmStatic
    fun isConnected(): Boolean {
        L.p()
        // Without a current Cast session the chain ends in null, so false is returned.
        return CastContext.getSharedInstance()
            ?.sessionManager?.currentCastSession?.isConnected ?: false
    }

    @JvmStatic
    fun isConnecting(): Boolean {
        L.p()
        return CastContext.getSharedInstance()
            ?.sessionManager?.currentCastSession?.isConnecting ?: false
    }

    /**
     * return player state string
     */
    @JvmStatic
    fun getPlayerStatus(status: Int): String {
        L.p()
        // Any unlisted code, including PLAYER_STATE_UNKNOWN, maps to the else string.
        return when (status) {
            MediaStatus.PLAYER_STATE_IDLE -> "PLAYER_STATE_IDLE"
            MediaStatus.PLAYER_STATE_PLAYING -> "PLAYER_STATE_PLAYING"
            MediaStatus.PLAYER_STATE_PAUSED -> "PLAYER_STATE_PAUSED"
            MediaStatus.PLAYER_STATE_BUFFERING -> "PLAYER_STATE_BUFFERING"
            MediaStatus.PLAYER_STATE_LOADING -> "PLAYER_STATE_LOADING"
            else -> "PLAYER_STATE_UNKNOWN"
        }
    }

    @JvmStatic
    fun endCurrentSession(forceStopReceiver: Boolean) {
        L.p()
        val sessionManager = CastContext.getSharedInstance()?.sessionManager
        // Checking first makes the call a no-op when no session exists; passing true also stops
        // the receiver app.
        if (sessionManager != null && sessionManager.currentCastSession != null) {
            sessionManager.endCurrentSession(forceStopReceiver)
        }
    }
}
