/*
 * Connects to a media browser service through MediaBrowserCompat and republishes the session's
 * state as LiveData for observers. connect() starts the browser, and once it connects
 * MediaBrowserCallback builds a MediaControllerCompat from the session token and registers
 * MediaControllerCallback. That callback copies metadata, playback state, queue title, playback
 * info, repeat mode and shuffle mode into the LiveData fields. Repeat and shuffle changes also
 * emit a one-shot string resource id through queueRuleMessage. transportControls and
 * startMediaSessionActivity read mediaController, so they work only after the first onConnected.
 */
package tw.net.galtedor.media.presentation

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlavio.ezpeerplus.v4.R
import com.hadilq.liveevent.LiveEvent
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.extensions.EMPTY_METADATA
import tw.net.galtedor.media.extensions.EMPTY_PLAYBACK_STATE
import tw.net.galtedor.media.extensions.EVENT_KEY_MEDIA_MESSAGE
import tw.net.galtedor.media.extensions.EVENT_KEY_ON_DEVICE_VOLUME_CHANGED
import tw.net.galtedor.media.extensions.getReadableRepeatMode
import tw.net.galtedor.media.extensions.getReadableShuffleMode

class MediaServiceConnection(context: Context, serviceComponent: ComponentName) {

    init {
        L.i(TAG, this@MediaServiceConnection.hashCode().toString())
    }

    /**
     * postValue delivers the initial false on the main thread later, so reading value right after
     * construction can still return null.
     */
    private val connectedState = MutableLiveData<Boolean>().apply {
        postValue(false)
    }
    val isConnected: LiveData<Boolean> get() = connectedState

    //PlaybackStateCompat
    val playbackState = MutableLiveData<PlaybackStateCompat>().apply {
        postValue(EMPTY_PLAYBACK_STATE)
    }

    //MediaMetadataCompat
    val nowPlaying = MutableLiveData<MediaMetadataCompat>().apply {
        postValue(EMPTY_METADATA)
    }

    val queueTitle = MutableLiveData<String>()

    val playbackInfo = MutableLiveData<MediaControllerCompat.PlaybackInfo>()

    private val repeatModeState = MutableLiveData<Int>()
    val repeatMode: LiveData<Int> get() = repeatModeState

    private val shuffleModeState = MutableLiveData<Int>()
    val shuffleMode: LiveData<Int> get() = shuffleModeState

    private val queueRuleMessageEvent = LiveEvent<Int>()
    val queueRuleMessage: LiveData<Int> get() = queueRuleMessageEvent

    /**
     * Kept in a field so MediaControllerCallback.onSessionDestroyed can reuse its
     * onConnectionSuspended handling.
     */
    private val browserCallback = MediaBrowserCallback(context)
    private val mediaBrowser = MediaBrowserCompat(
            context,
            serviceComponent,
            browserCallback, null)

    /**
     * Replaced on every onConnected; reading it before the first connection throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaController: MediaControllerCompat

    private val controllerCallback = MediaControllerCallback()

    fun connect() {
        L.p()
        // isConnected is false while a connection is still in progress, and calling connect()
        // again then throws IllegalStateException, which is caught and logged here.
        try {
            if (!mediaBrowser.isConnected) {
                mediaBrowser.connect()
            }
        } catch (e: IllegalStateException) {
            L.e(e)
        }
    }

    fun disconnect() {
        L.p()
        if (mediaBrowser.isConnected) {
            mediaBrowser.disconnect()
        }
    }

    val transportControls: MediaControllerCompat.TransportControls
        get() = mediaController.transportControls

    inner class MediaBrowserCallback(private val context: Context) :
            MediaBrowserCompat.ConnectionCallback() {

        override fun onConnected() {
            super.onConnected()
            L.i("MediaBrowser Connected")
            // On a reconnect the callback is removed from the old controller first, so the shared
            // controllerCallback is not attached to two controllers at once and does not get
            // duplicate updates.
            if (this@MediaServiceConnection::mediaController.isInitialized) {
                mediaController.unregisterCallback(controllerCallback)
            }
            mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken).apply {
                registerCallback(controllerCallback)
            }
            connectedState.postValue(true)
        }

        override fun onConnectionSuspended() {
            super.onConnectionSuspended()
            L.w("MediaBrowser Connection Suspended")
            connectedState.postValue(false)
        }

        override fun onConnectionFailed() {
            super.onConnectionFailed()
            L.w("MediaBrowser Connection Failed")
            connectedState.postValue(false)
        }

    }

    inner class MediaControllerCallback : MediaControllerCompat.Callback() {

        override fun onSessionReady() {
            super.onSessionReady()
            L.p()

            // Replays the controller's current values through the same handlers, so observers see
            // the session's state right after connecting instead of waiting for the next change;
            // null values fall back to the empty defaults, and a null playbackInfo is skipped.
            onMetadataChanged(mediaController.metadata)
            onPlaybackStateChanged(mediaController.playbackState)
            onQueueTitleChanged(mediaController.queueTitle)
            onAudioInfoChanged(mediaController.playbackInfo)
            onRepeatModeChanged(mediaController.repeatMode)
            onShuffleModeChanged(mediaController.shuffleMode)
        }

        override fun onSessionDestroyed() {
            super.onSessionDestroyed()
            L.p()
            // Session destruction is reported the same way as a suspended connection, so
            // isConnected becomes false, while the browser itself stays connected.
            browserCallback.onConnectionSuspended()
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            L.i(TAG, metadata?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE))
            // A null metadata becomes EMPTY_METADATA, so observers never receive null.
            nowPlaying.postValue(metadata ?: EMPTY_METADATA)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)
            L.i(TAG, "state = ${state?.playbackState}")
            playbackState.postValue(state ?: EMPTY_PLAYBACK_STATE)
        }

        override fun onQueueChanged(queue: List<MediaSessionCompat.QueueItem>?) {
            super.onQueueChanged(queue)
            L.i(TAG, "queue size = ${queue?.size}")
        }

        override fun onQueueTitleChanged(title: CharSequence?) {
            super.onQueueTitleChanged(title)
            L.i(TAG, title.toString())
            // A null title becomes an empty string, although the log line above prints it as
            // "null".
            queueTitle.postValue(title?.toString().orEmpty())
        }

        override fun onAudioInfoChanged(info: MediaControllerCompat.PlaybackInfo?) {
            super.onAudioInfoChanged(info)
            L.i(TAG, "")
            info?.let {
                playbackInfo.postValue(it)
            }
        }

        override fun onSessionEvent(event: String?, extras: Bundle?) {
            super.onSessionEvent(event, extras)
            when (event) {
                // The volume-change event carries no data, so the current playbackInfo is read
                // from the controller again and republished.
                EVENT_KEY_ON_DEVICE_VOLUME_CHANGED -> onAudioInfoChanged(mediaController.playbackInfo)
                EVENT_KEY_MEDIA_MESSAGE -> {

                }
            }
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            super.onRepeatModeChanged(repeatMode)
            L.i("repeatMode = ${getReadableRepeatMode(repeatMode)}")
            // Every call emits a message, including the replay from onSessionReady, so one also
            // appears on each connection; for example REPEAT_MODE_ALL gives
            // repeat_mode_all_message, and NONE, GROUP or any other value gives the none message.
            queueRuleMessageEvent.setValue(when (repeatMode) {
                PlaybackStateCompat.REPEAT_MODE_ONE -> R.string.repeat_mode_one_message
                PlaybackStateCompat.REPEAT_MODE_ALL -> R.string.repeat_mode_all_message
                else -> R.string.repeat_mode_none_message
            })
            repeatModeState.postValue(repeatMode)
        }

        override fun onShuffleModeChanged(shuffleMode: Int) {
            super.onShuffleModeChanged(shuffleMode)
            L.i("shuffleMode = ${getReadableShuffleMode(shuffleMode)}")
            // Only SHUFFLE_MODE_ALL emits a message; turning shuffle off or to GROUP updates
            // shuffleMode silently.
            if (shuffleMode == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
                queueRuleMessageEvent.setValue(R.string.shuffle_mode_all_message)
            }
            shuffleModeState.postValue(shuffleMode)
        }
    }

    /**
     * Sends the session's launch PendingIntent and needs a connected controller.
     */
    fun startMediaSessionActivity() =
            mediaController.sessionActivity.send()

    companion object {
        private val TAG = MediaServiceConnection::class.java.simpleName
    }

}
