/*
 * Bridges a media service connection and a queue manager to the UI: it mirrors the connection's
 * playback state, metadata, volume, modes and messages into its own LiveData and a StateFlow, and
 * turns user actions into transport-control commands. Every mirror is fed by an observer
 * registered with observeForever in init and removed in onCleared. The playback position is not
 * pushed by the session, so it is polled on the main thread every 500 ms between
 * resumePlaybackPositionCheck and pausePlaybackPositionCheck. New queues are checked and built
 * into a use case, which is passed to the queue manager after playback is stopped and the speed
 * reset.
 */
package tw.net.galtedor.media.presentation.viewmodel

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.media.domain.QueueManager
import tw.net.galtedor.media.domain.QueueRule
import tw.net.galtedor.media.domain.model.Audio
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.media.domain.model.Podcast
import tw.net.galtedor.media.domain.usecase.MusicMediaUseCase
import tw.net.galtedor.media.domain.usecase.PodcastMediaUseCase
import tw.net.galtedor.media.domain.usecase.RadioUseCase
import tw.net.galtedor.media.domain.usecase.common.MediaUseCase
import tw.net.galtedor.media.extensions.ACTION_KEY_SET_VOLUME
import tw.net.galtedor.media.extensions.BUNDLE_KEY_VOLUME
import tw.net.galtedor.media.extensions.EMPTY_PLAYBACK_STATE
import tw.net.galtedor.media.extensions.toUri
import tw.net.galtedor.media.presentation.MediaServiceConnection
import tw.net.galtedor.radio.RadioHelper

/**
 * The constructor's connection is not kept as a property directly; init copies it into
 * serviceConnection after connecting and registering the observers, and every command method goes
 * through that field.
 */
class MediaViewModel(
    mediaServiceConnection: MediaServiceConnection,
    private val queueManager: QueueManager
) : ViewModel() {

    companion object

    /**
     * A album art url.
     */
    private val albumArtUrlFlow = MutableStateFlow("")
    /**
     * Holds the empty string until the first metadata arrives. As a StateFlow it emits only when
     * the string differs from the previous one, so repeated metadata for the same art does not
     * re-trigger collectors.
     */
    val albumArtUrl: StateFlow<String> = albumArtUrlFlow.asStateFlow()

    /**
     * Holds the most recent playback state.
     */
    private var playbackState: PlaybackStateCompat = EMPTY_PLAYBACK_STATE

    /**
     * Current playback position in milliseconds.
     */
    @Suppress("VariableNaming")
    private val mediaPositionLiveData = MutableLiveData<Long>()
    /**
     * Written only by schedulePositionUpdate, so it has no value until position polling has run at
     * least once.
     */
    val mediaPosition: LiveData<Long>
        get() = mediaPositionLiveData

    /**
     * Whether ongoing playback position check is enabled.
     */
    private var positionCheckEnabled = false

    /**
     * Profile of an audio content being played.
     */
    @Suppress("VariableNaming")
    private val metadataLiveData = MutableLiveData<MediaMetadataCompat>()
    val metadata: LiveData<MediaMetadataCompat>
        get() = metadataLiveData

    private val queueTitleLiveData = MutableLiveData<String>()
    val queueTitle: LiveData<String>
        get() = queueTitleLiveData

    /**
     * List of media items in the current playing queue.
     */
    private val queueLiveData = MutableLiveData<List<MediaMetadataCompat>>()
    val queue: LiveData<List<MediaMetadataCompat>>
        get() = queueLiveData

    private val serviceConnection: MediaServiceConnection

    /**
     * Indicates whether the client ([MediaServiceConnection]) is connected to
     * the media service.
     */
    @Suppress("VariableNaming")
    private val serviceConnectedLiveData = MutableLiveData<Boolean>()
    val isServiceConnected: LiveData<Boolean>
        get() = serviceConnectedLiveData

    /**
     * Indicates whether an audio content is being played.
     */
    @Suppress("VariableNaming")
    private val playingLiveData = MutableLiveData<Boolean>()
    val isPlaying: LiveData<Boolean>
        get() = playingLiveData

    @Suppress("VariableNaming")
    private val playbackSpeedLiveData = MutableLiveData<Float>()
    val playbackSpeed: LiveData<Float>
        get() = playbackSpeedLiveData

    @Suppress("VariableNaming")
    private val maxVolumeLiveData = MutableLiveData<Int>()
    val maxVolume: LiveData<Int>
        get() = maxVolumeLiveData

    @Suppress("VariableNaming")
    private val currentVolumeLiveData = MutableLiveData<Int>()
    val currentVolume: LiveData<Int>
        get() = currentVolumeLiveData

    /**
     * Indicates the repeat mode.
     */
    @Suppress("VariableNaming")
    private val repeatModeLiveData = MutableLiveData<Int>()
    val repeatMode: LiveData<Int>
        get() = repeatModeLiveData

    /**
     * Indicates the shuffle mode.
     */
    @Suppress("VariableNaming")
    private val shuffleModeLiveData = MutableLiveData<Int>()
    val shuffleMode: LiveData<Int>
        get() = shuffleModeLiveData

    @Suppress("VariableNaming")
    private val queueRuleMessageLiveData = MutableLiveData<Int>()
    /**
     * Exposed as the same object rather than through a getter, so readers observe the private
     * MutableLiveData directly under a read-only type.
     */
    val queueRuleMessage: LiveData<Int> = queueRuleMessageLiveData


    /**
     * Each mirror uses postValue, which may be called from any thread and delivers on the main
     * thread; if several posts land before the main thread runs, observers see only the last one.
     */
    private val serviceConnectedObserver: Observer<Boolean> = Observer {
        serviceConnectedLiveData.postValue(it)
    }

    private val playbackStateObserver = Observer<PlaybackStateCompat> {
        L.i(it.playbackState.toString())
        playbackState = it
        // Buffering counts as playing, so isPlaying does not flicker false while data loads. The
        // comparison uses the value already delivered, so a post still pending is not seen and the
        // same value can be posted twice.
        if (isPlaying.value != (playbackState.state == PlaybackStateCompat.STATE_BUFFERING || playbackState.state == PlaybackStateCompat.STATE_PLAYING)) {
            playingLiveData.postValue(playbackState.state == PlaybackStateCompat.STATE_BUFFERING || playbackState.state == PlaybackStateCompat.STATE_PLAYING)
        }
        // Speed is posted on every state change, even when it has not changed.
        playbackSpeedLiveData.postValue(playbackState.playbackSpeed)
    }

    private val nowPlayingObserver = Observer<MediaMetadataCompat> { metadata ->
        L.i(
            "${metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)} , ${
                metadata.getString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE
                )
            }"
        )
        metadataLiveData.postValue(metadata)
        // The album art string is passed through the toUri extension and back to a string before
        // it becomes the StateFlow value.
        albumArtUrlFlow.update {
            metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).toUri().toString()
        }
    }

    private val queueTitleObserver = Observer<String> {
        queueTitleLiveData.postValue(it)
    }

    private val queueObserver = Observer<List<MediaMetadataCompat>> {
        queueLiveData.postValue(it)
    }

    /**
     * Maximum and current volume come from one PlaybackInfo, so the two LiveData are always posted
     * together as a pair.
     */
    private val playbackInfoObserver = Observer<MediaControllerCompat.PlaybackInfo> {
        maxVolumeLiveData.postValue(it.maxVolume)
        currentVolumeLiveData.postValue(it.currentVolume)
    }

    private val repeatModeObserver = Observer<Int> {
        repeatModeLiveData.postValue(it)
    }

    private val shuffleModeObserver = Observer<Int> {
        shuffleModeLiveData.postValue(it)
    }

    private val queueRuleMessageObserver = Observer<Int> {
        queueRuleMessageLiveData.postValue(it)
    }

    /**
     * Bound to the main looper, so the position-polling runnable runs on the main thread and can
     * read the LiveData values and playbackState directly.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Observers added with observeForever have no lifecycle owner and stay registered until
     * removed, which is why onCleared removes each one by the same reference.
     */
    init {
        L.i(hashCode().toString())
        L.i("${mediaServiceConnection.javaClass.simpleName} = ${mediaServiceConnection.hashCode()}")
        L.p()

        mediaServiceConnection.connect()

        mediaServiceConnection.isConnected.observeForever(serviceConnectedObserver)
        mediaServiceConnection.playbackState.observeForever(playbackStateObserver)
        mediaServiceConnection.nowPlaying.observeForever(nowPlayingObserver)
        mediaServiceConnection.queueTitle.observeForever(queueTitleObserver)
        mediaServiceConnection.playbackInfo.observeForever(playbackInfoObserver)
        mediaServiceConnection.repeatMode.observeForever(repeatModeObserver)
        mediaServiceConnection.shuffleMode.observeForever(shuffleModeObserver)
        mediaServiceConnection.queueRuleMessage.observeForever(queueRuleMessageObserver)

        serviceConnection = mediaServiceConnection

        // The queue list comes from the queue manager, not from the service connection, so any
        // change the manager publishes on its queue reaches the UI through queueObserver.
        queueManager.queue.observeForever(queueObserver)
    }

    /**
     * Computes one position sample 500 ms after the call and, while polling is enabled, schedules
     * the next one. Example: position 10,000 ms reported 3,000 ms ago at speed 1.5 gives 10,000 +
     * 3,000 × 1.5 = 14,500; with a 12,000 ms duration the result is clamped to 12,000.
     */
    private fun schedulePositionUpdate() {
        // Clearing every pending callback (null token) leaves at most one tick queued, so repeated
        // resumePlaybackPositionCheck calls do not start parallel polling loops.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({
            // With no metadata, a negative duration or no duration key (getLong gives 0), the
            // duration is 0, and every positive position is then clamped to 0 by the step below.
            val duration = metadata.value
                ?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                ?.takeIf { it >= 0 }
                ?: 0L
            val state = playbackState
            // Extrapolate the position while playing, since the session only reports it on changes.
            val position = when (state.state) {
                PlaybackStateCompat.STATE_STOPPED -> 0L
                PlaybackStateCompat.STATE_PLAYING -> {
                    val timeDelta = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
                    (state.position + timeDelta * state.playbackSpeed).toLong()
                }

                else -> state.position
            }
            val currPosition = position
                .takeIf { it <= duration }
                ?: duration
            // Posts only on change, so a paused track does not wake observers every 500 ms.
            if (mediaPosition.value != currPosition) {
                mediaPositionLiveData.postValue(currPosition)
            }
            // Keep checking while the position check is enabled.
            if (positionCheckEnabled) {
                schedulePositionUpdate()
            }
        }, 500L)
    }


    //region action
    fun fastForward() {
        L.i("")
        serviceConnection.transportControls.fastForward()
    }

    /**
     * Detaches every observer registered in init, including the queue manager's, and stops
     * position polling; a tick already posted to mainHandler still runs once but does not
     * reschedule.
     */
    override fun onCleared() {
        super.onCleared()
        L.i("")

        serviceConnection.apply {
            isConnected.removeObserver(serviceConnectedObserver)
            playbackState.removeObserver(playbackStateObserver)
            nowPlaying.removeObserver(nowPlayingObserver)
            queueTitle.removeObserver(queueTitleObserver)
            playbackInfo.removeObserver(playbackInfoObserver)
            repeatMode.removeObserver(repeatModeObserver)
            shuffleMode.removeObserver(shuffleModeObserver)
            queueRuleMessage.removeObserver(queueRuleMessageObserver)
            queueManager.queue.removeObserver(queueObserver)
            pausePlaybackPositionCheck()
        }
    }

    fun pause() {
        L.i("")
        serviceConnection.transportControls.pause()
    }

    /**
     * Pauses the current [mediaPosition] check.
     *
     * Call this method when you no more need to update the current playback
     * position in real time (e.g. the playback view is gone).
     */
    fun pausePlaybackPositionCheck() {
        L.i("")
        positionCheckEnabled = false
    }

    /**
     * From a stopped or idle session a plain play command has nothing to resume, so playback
     * restarts by skipping to the queue manager's current index. This happens only when the
     * mirrored queue is non-null and non-empty; otherwise the call does nothing.
     */
    fun play() {
        L.i("")
        if (playbackState.state == PlaybackStateCompat.STATE_STOPPED || playbackState.state == PlaybackStateCompat.STATE_NONE) {
            queue.value
                ?.let {
                    if (it.isNotEmpty()) {
                        queueManager.skipToQueueItem(queueManager.currentIndex)
                    }
                }
        } else {
            serviceConnection.transportControls.play()
        }
    }

    fun playFromMediaId(mediaId: String) {
        L.i("mediaId = $mediaId")
        serviceConnection.transportControls.playFromMediaId(mediaId, null)
    }

    fun playFromSearch(query: String?, extras: Bundle) {
        L.i("query = $query")
        // The request is dropped silently unless the connection has reported true; a null (not yet
        // known) or false state sends nothing.
        if (isServiceConnected.value == true)
            serviceConnection.transportControls.playFromSearch(query, extras)
    }

    /**
     * stop is sent before disconnecting so the command still goes out over a live connection.
     */
    fun release() {
        L.p()
        stop()
        serviceConnection.disconnect()
    }

    fun removeQueueItem(mediaIds: List<String>) {
        queueManager.remove(mediaIds)
    }

    /**
     * Starts to check the current [mediaPosition] in real time.
     *
     * Call this method to start updating the playback position (e.g. show it
     * on a [android.widget.SeekBar]).
     */
    fun resumePlaybackPositionCheck() {
        L.i("")
        // The flag must be set before scheduling, because the tick reschedules itself only while
        // it is true.
        positionCheckEnabled = true
        schedulePositionUpdate()
    }

    fun rewind() {
        L.i("")
        serviceConnection.transportControls.rewind()
    }


    fun seekTo(position: Long) {
        L.i("position = $position")
        serviceConnection.transportControls.seekTo(position)
    }

    fun setPlaybackSpeed(speed: Float) {
        L.i("speed = $speed")
        serviceConnection.transportControls.setPlaybackSpeed(speed)
    }

    /**
     * Switches to the next play mode:
     * repeat none -> repeat all -> shuffle all -> repeat one -> repeat none.
     */
    fun setRepeatMode() {
        // Shuffle is checked first because the shuffle step of the cycle keeps repeat mode at ALL.
        // Checking repeat first would see ALL again and re-send shuffle ALL forever. If repeat
        // mode is null or any other value, nothing is sent.
        if (shuffleMode.value == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
            serviceConnection.transportControls.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_NONE)
            serviceConnection.transportControls.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE)
            return
        }
        if (repeatMode.value == PlaybackStateCompat.REPEAT_MODE_ALL) {
            serviceConnection.transportControls.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_ALL)
            return
        }
        if (repeatMode.value == PlaybackStateCompat.REPEAT_MODE_ONE) {
            serviceConnection.transportControls.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE)
            return
        }
        if (repeatMode.value == PlaybackStateCompat.REPEAT_MODE_NONE) {
            serviceConnection.transportControls.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ALL)
            return
        }
    }

    /**
     * The volume goes as a custom action with the value in a Bundle, so its range and meaning are
     * decided by the service handling ACTION_KEY_SET_VOLUME.
     */
    fun setVolume(volume: Int) {
        L.i("volume = $volume")
        serviceConnection.transportControls.sendCustomAction(
            ACTION_KEY_SET_VOLUME,
            Bundle().apply {
                putInt(BUNDLE_KEY_VOLUME, volume)
            }
        )
    }

    /**
     * Sends a skip next command through the transport controls.
     */
    fun skipToNext() {
        L.i("")
        serviceConnection.transportControls.skipToNext()
    }

    /**
     * Sends a skip previous command through the transport controls.
     */
    fun skipToPrevious() {
        L.i("")
        serviceConnection.transportControls.skipToPrevious()
    }

    /**
     * Sends a skip to queue index command through the transport controls.
     *
     * @param index Zero-based index to set.
     */
    fun skipToQueueItem(index: Int) {
        L.i("index = $index")
        // The transport control takes a long, so the int index is widened before sending.
        serviceConnection.transportControls.skipToQueueItem(index.toLong())
    }

    /**
     * Sends a stop command through the transport controls.
     */
    fun stop() {
        L.i("")
        serviceConnection.transportControls.stop()
    }

    /**
     * Replaces the playing queue with [list] and other information.
     *
     * @return `true` if the queue was updated, `false` otherwise.
     */
    @JvmOverloads
    fun updateQueue(
        title: String,
        list: List<Audio>,
        startIndex: Int = 0,
        startActivity: Boolean = true,
        sources: SparseArray<String> = SparseArray(),
        autoStartRadio: Boolean = false
    ): Boolean {
        L.d("source size = ${sources.size()}")
        (0 until sources.size()).forEach { index ->
            L.d("key = ${sources.keyAt(index)} , value = ${sources.valueAt(index)}")
        }
        // An empty list or an out-of-range start returns false with no side effects; for example,
        // with 3 items, startIndex 3 is rejected. A list mixing Music and Podcast (or other Audio
        // types) falls to the last branch and also returns false.
        return when {
            list.isEmpty() || startIndex < 0 || startIndex >= list.size -> false
            list.all { it is Music } -> {
                // Clears any radio session, stops playback and resets speed to 1.0 before the new
                // queue is handed over, so the old queue's state does not carry into the new one.
                RadioHelper.clearRadio()
                stop()
                setPlaybackSpeed(1.0f)
                // Only this path passes clickId and autoStartRadio. Podcast queues never
                // auto-start radio.
                if (startActivity) {
                    // With startActivity set, the use case also receives the id of the item at
                    // startIndex as clickId, and then the media session activity is started.
                    queueManager.updateQueue(
                        MusicMediaUseCase(title, list.toMutableList(), clickId = list[startIndex].id),
                        startIndex,
                        sources,
                        autoStartRadio
                    )
                    serviceConnection.startMediaSessionActivity()
                } else {
                    queueManager.updateQueue(MusicMediaUseCase(title, list.toMutableList()), startIndex, sources, autoStartRadio)
                }
                true
            }

            // Podcast queues use the speed stored in Setting instead of 1.0, and autoStartRadio is
            // not forwarded to the queue manager on this path.
            list.all { it is Podcast } -> {
                RadioHelper.clearRadio()
                stop()
                setPlaybackSpeed(Setting.podcastPlaybackSpeed)
                queueManager.updateQueue(PodcastMediaUseCase(title, list.toMutableList()), startIndex, sources)
                if (startActivity)
                    serviceConnection.startMediaSessionActivity()
                true
            }

            else -> {
                L.w("mixed")
                false
            }
        }
    }


    fun updateQueueTitle(title: String) {
        queueManager.updateQueueTitle(title)
    }

    /**
     * Replaces the playing queue with [list], played by [rule].
     *
     * @return `true` if the queue was updated, `false` otherwise.
     */
    @JvmOverloads
    fun updateQueueWithRule(
        title: String,
        list: List<Audio>,
        rule: QueueRule,
        startIndex: Int = 0,
        startActivity: Boolean = true,
        sources: SparseArray<String> = SparseArray()
    ): Boolean {
        L.d("source size = ${sources.size()}")
        (0 until sources.size()).forEach { index ->
            L.d("key = ${sources.keyAt(index)} , value = ${sources.valueAt(index)}")
        }
        return when {
            // The start index is checked here even for REPEAT_SHUFFLE, which then ignores it, so
            // an out-of-range startIndex still rejects a shuffled queue.
            list.isEmpty() || startIndex < 0 || startIndex >= list.size -> false
            list.all { it is Music } -> {
                RadioHelper.clearRadio()
                stop()
                setPlaybackSpeed(1.0f)
                when (rule) {
                    // Shuffling all indices and taking the last gives a random start; for example,
                    // with 4 items the queue starts at one of 0 to 3, whatever startIndex was
                    // passed.
                    QueueRule.REPEAT_SHUFFLE -> queueManager.updateQueue(
                        MusicMediaUseCase(title, list.toMutableList(), rule),
                        list.indices.shuffled().last(),
                        sources
                    )

                    else -> queueManager.updateQueue(MusicMediaUseCase(title, list.toMutableList(), rule), startIndex, sources)
                }
                if (startActivity)
                    serviceConnection.startMediaSessionActivity()
                true
            }

            list.all { it is Podcast } -> {
                RadioHelper.clearRadio()
                stop()
                setPlaybackSpeed(Setting.podcastPlaybackSpeed)
                // Unlike updateQueue, the podcast use case here also receives the rule.
                queueManager.updateQueue(PodcastMediaUseCase(title, list.toMutableList(), rule), startIndex, sources)
                if (startActivity)
                    serviceConnection.startMediaSessionActivity()
                true
            }

            else -> {
                L.i("mixed")
                false
            }
        }
    }

    /**
     * Replaces the playing queue with the radio [list].
     *
     * @return `true` if the queue was updated, `false` otherwise.
     */
    @JvmOverloads
    fun updateRadioQueue(
        title: String,
        list: List<Audio>,
        startIndex: Int = 0,
        startActivity: Boolean = true,
        sources: SparseArray<String> = SparseArray()
    ): Boolean {
        L.d("source size = ${sources.size()}")
        (0 until sources.size()).forEach { index ->
            L.d("key = ${sources.keyAt(index)} , value = ${sources.valueAt(index)}")
        }
        return when {
            // Only all-Music lists are accepted; podcasts and mixed lists return false. This path
            // does not call RadioHelper.clearRadio, unlike the other two queue builders.
            list.isEmpty() || startIndex < 0 || startIndex >= list.size -> false
            list.all { it is Music } -> {
                stop()
                setPlaybackSpeed(1.0f)
                queueManager.updateQueue(RadioUseCase(title, list.toMutableList()), startIndex, sources)
                if (startActivity)
                    serviceConnection.startMediaSessionActivity()
                true
            }

            else -> {
                L.w("type not match")
                false
            }
        }
    }

    /**
     * Delegates the reorder to the queue manager; the UI list changes only when the manager
     * publishes a new queue through the observed LiveData.
     */
    fun moveQueueItem(fromIndex: Int, toIndex: Int) {
        queueManager.move(fromIndex, toIndex)
    }

    /**
     * Starts the media session activity.
     */
    fun startPlayerActivity() {
        serviceConnection.startMediaSessionActivity()
    }

    /**
     * Read through on every access, so it always reflects the use case the queue manager currently
     * holds rather than a copy taken earlier.
     */
    val useCase: MediaUseCase
        get() = queueManager.useCase
    //endRegion

}
