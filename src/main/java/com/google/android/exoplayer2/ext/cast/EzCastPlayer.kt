/*
 * Adapts a Google Cast remote media client to the ExoPlayer Player interface, so playback controls
 * can drive a receiver device. Play, pause, seek, next, previous, stop and playback rate are
 * forwarded to the current RemoteMediaClient. Playback state and play-when-ready are kept locally
 * and pushed to registered EventListeners. The inner StatusListener follows the SessionManager's
 * session lifecycle and each client's status: session start or resume swaps in that session's
 * client, end or suspension clears it, and every swap goes through setRemoteMediaClient. Receiver
 * player states are mapped onto Player states, and receiver metadata is converted into a
 * MediaMetadataCompat exposed by currentQueueItem.
 */
package com.google.android.exoplayer2.ext.cast

import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.util.SparseArray
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.device.DeviceInfo
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient

import java.util.concurrent.CopyOnWriteArrayList

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.extensions.EMPTY_METADATA
import tw.net.galtedor.media.extensions.getPlayerState

/**
 * Reports a single window at index 0 with no ads. Every command reaches the receiver only through
 * remoteMediaClient, so without a session the commands send nothing.
 */
class EzCastPlayer(castContext: CastContext) : Player {

    /**
     * Local mirror of the receiver's intent. setPlayWhenReady writes it, and updateInnerStatus
     * overwrites it when the receiver reports playing or paused. Buffering and idle reports leave
     * it unchanged.
     */
    private var playWhenReady = false
    private var sessionAvailabilityListener: SessionAvailabilityListener? = null
    /**
     * Holds one of the Player.STATE_* values. seek, next and previous set it to BUFFERING and stop
     * sets it to IDLE before the receiver answers. Each status update then replaces it with the
     * mapped receiver state.
     */
    private var playbackState: Int = Player.STATE_IDLE
    /**
     * Starts as EMPTY_METADATA and is replaced only when updateMediaMetadata finds receiver
     * metadata. It is not reset when the session goes away.
     */
    private var mediaMetadata: MediaMetadataCompat = EMPTY_METADATA
    /**
     * Returned exactly as stored. Only its speed is sent to the receiver, and it is never read
     * back from the receiver.
     */
    private var playbackParameters = PlaybackParameters.DEFAULT

    /**
     * One instance serves as both session listener and client callback, so the unregister calls
     * must pass this same object.
     */
    private val statusListener = StatusListener()

    private var sessionManager: SessionManager = castContext.sessionManager
    /**
     * Lazy, and first read in init, so it captures only the session current at construction. Later
     * sessions reach the player through the StatusListener callbacks instead.
     */
    private val castSession: CastSession? by lazy { sessionManager.currentCastSession }
    /**
     * Null whenever no session is attached. Every use goes through ?., so commands become no-ops
     * without a client.
     */
    private var remoteMediaClient: RemoteMediaClient? = null
    /**
     * Iteration works on a snapshot, so a listener that adds or removes listeners while being
     * notified does not break the forEach loops.
     */
    private val listeners = CopyOnWriteArrayList<Player.EventListener>()

    /**
     * Registers for session events first, so a session starting later is still caught.
     * sessionAvailabilityListener cannot be set yet, so no availability event is sent for a
     * session that already exists at construction. Callers can check isCastSessionAvailable
     * instead.
     */
    init {
        sessionManager.addSessionManagerListener(statusListener, CastSession::class.java)
        val client = castSession?.remoteMediaClient
        if (client != null) {
            setRemoteMediaClient(client)
        }
        remoteMediaClient = client
    }

    @Deprecated("Deprecated in Java")
    override fun addListener(listener: Player.EventListener) {
        L.p()
        listeners.add(listener)
        L.i("listeners size = ${listeners.size}")
    }

    override fun addListener(listener: Player.Listener) {
        TODO("Not yet implemented")
    }

    override fun addMediaItem(index: Int, mediaItem: MediaItem) {
    }

    override fun addMediaItem(mediaItem: MediaItem) {
    }

    override fun addMediaItems(index: Int, mediaItems: List<MediaItem>) {
    }

    override fun addMediaItems(mediaItems: List<MediaItem>) {
    }

    override fun clearMediaItems() {
    }

    override fun clearVideoSurface() {
        TODO("Not yet implemented")
    }

    override fun clearVideoSurface(surface: Surface?) {
        TODO("Not yet implemented")
    }

    override fun clearVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        TODO("Not yet implemented")
    }

    override fun clearVideoSurfaceView(surfaceView: SurfaceView?) {
        TODO("Not yet implemented")
    }

    override fun clearVideoTextureView(textureView: TextureView?) {
        TODO("Not yet implemented")
    }

    override fun decreaseDeviceVolume() {
        TODO("Not yet implemented")
    }

    override fun getApplicationLooper(): Looper {
        return Looper.getMainLooper()
    }

    override fun getAudioAttributes(): AudioAttributes {
        TODO("Not yet implemented")
    }

    override fun getAvailableCommands(): Player.Commands {
        TODO("Not yet implemented")
    }

    override fun getBufferedPercentage(): Int {
        TODO("Not yet implemented")
    }

    override fun getBufferedPosition(): Long {
        TODO("Not yet implemented")
    }

    override fun getContentBufferedPosition(): Long {
        TODO("Not yet implemented")
    }

    override fun getContentDuration(): Long {
        TODO("Not yet implemented")
    }

    /**
     * Nothing here plays ads, so the content position is the same as the current position.
     */
    override fun getContentPosition(): Long {
        return currentPosition
    }

    override fun getCurrentAdGroupIndex(): Int {
        TODO("Not yet implemented")
    }

    override fun getCurrentAdIndexInAdGroup(): Int {
        TODO("Not yet implemented")
    }

    override fun getCurrentCues(): MutableList<Cue> {
        TODO("Not yet implemented")
    }

    override fun getCurrentLiveOffset(): Long {
        TODO("Not yet implemented")
    }

    override fun getCurrentManifest(): Any? {
        TODO("Not yet implemented")
    }

    override fun getCurrentMediaItem(): MediaItem? {
        return null
    }

    override fun getCurrentPeriodIndex(): Int {
        TODO("Not yet implemented")
    }

    override fun getCurrentPosition(): Long {
        // Uses the client's estimated stream position in milliseconds. Without a client this is 0.
        return remoteMediaClient?.approximateStreamPosition ?: 0L
    }

    /**
     * Keeps returning the last converted metadata even after the session ends, because nothing
     * clears mediaMetadata.
     */
    val currentQueueItem: MediaMetadataCompat
        get() = mediaMetadata

    override fun getCurrentStaticMetadata(): MutableList<Metadata> {
        TODO("Not yet implemented")
    }

    @Deprecated("Deprecated in Java")
    override fun getCurrentTag(): Any? {
        TODO("Not yet implemented")
    }

    override fun getCurrentTimeline(): Timeline {
        // Builds a new CastTimeline on every call, from a one-element id array holding 0 and an
        // empty item map. onMetadataUpdated reports CastTimeline.EMPTY_CAST_TIMELINE instead.
        return CastTimeline(IntArray(1), SparseArray())
    }

    override fun getCurrentTrackGroups(): TrackGroupArray {
        TODO("Not yet implemented")
    }

    override fun getCurrentTrackSelections(): TrackSelectionArray {
        TODO("Not yet implemented")
    }

    override fun getCurrentWindowIndex(): Int {
        // Fixed at 0, matching the single-entry timeline from getCurrentTimeline.
        return 0
    }

    override fun getDeviceInfo(): DeviceInfo {
        TODO("Not yet implemented")
    }

    override fun getDeviceVolume(): Int {
        TODO("Not yet implemented")
    }

    override fun getDuration(): Long {
        // Uses the receiver-reported duration in milliseconds. Without a client this is 0.
        return remoteMediaClient?.streamDuration ?: 0L
    }

    override fun getMediaItemAt(index: Int): MediaItem {
        TODO("Not yet implemented")
    }

    override fun getMediaItemCount(): Int {
        TODO("Not yet implemented")
    }

    override fun getMediaMetadata(): com.google.android.exoplayer2.MediaMetadata {
        TODO("Not yet implemented")
    }

    override fun getNextWindowIndex(): Int {
        TODO("Not yet implemented")
    }

    override fun getPlayWhenReady(): Boolean {
        return playWhenReady
    }

    @Deprecated("Deprecated in Java")
    override fun getPlaybackError(): ExoPlaybackException? {
        TODO("Not yet implemented")
    }

    override fun getPlaybackParameters(): PlaybackParameters {
        return playbackParameters
    }

    override fun getPlaybackState(): Int {
        return playbackState
    }

    override fun getPlaybackSuppressionReason(): Int {
        return Player.PLAYBACK_SUPPRESSION_REASON_NONE
    }

    override fun getPlayerError(): ExoPlaybackException? {
        TODO("Not yet implemented")
    }

    override fun getPreviousWindowIndex(): Int {
        TODO("Not yet implemented")
    }

    override fun getRepeatMode(): Int {
        TODO("Not yet implemented")
    }

    override fun getShuffleModeEnabled(): Boolean {
        TODO("Not yet implemented")
    }

    override fun getTotalBufferedDuration(): Long {
        TODO("Not yet implemented")
    }

    override fun getVideoSize(): VideoSize {
        TODO("Not yet implemented")
    }

    override fun getVolume(): Float {
        TODO("Not yet implemented")
    }

    override fun hasNext(): Boolean {
        TODO("Not yet implemented")
    }

    override fun hasPrevious(): Boolean {
        return true
    }

    override fun increaseDeviceVolume() {
        TODO("Not yet implemented")
    }

    override fun isCommandAvailable(command: Int): Boolean {
        TODO("Not yet implemented")
    }

    override fun isCurrentWindowDynamic(): Boolean {
        return false
    }

    override fun isCurrentWindowLive(): Boolean {
        TODO("Not yet implemented")
    }

    override fun isCurrentWindowSeekable(): Boolean {
        return true
    }

    override fun isDeviceMuted(): Boolean {
        TODO("Not yet implemented")
    }

    override fun isLoading(): Boolean {
        TODO("Not yet implemented")
    }

    override fun isPlaying(): Boolean {
        // Example: a receiver in PAUSED maps to STATE_READY with playWhenReady false, so the
        // result is false. BUFFERING with playWhenReady true also gives false. The suppression
        // check always passes, because getPlaybackSuppressionReason returns NONE.
        return playbackState == Player.STATE_READY && playWhenReady && playbackSuppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_NONE
    }

    override fun isPlayingAd(): Boolean {
        return false
    }

    /**
     * token becomes the MediaInfo content id, deepLink its entity, and startPositionMs the start
     * offset in milliseconds. Playback state and metadata are not touched here; they change only
     * when the receiver's callbacks arrive.
     */
    fun loadMedia(token: String, deepLink: String, metadata: MediaMetadata, startPositionMs: Long) {
        L.i("deepLink = $deepLink , startPositionMs = $startPositionMs")
        L.i("metadata = ${metadata.zza()}")
        val mediaInfo = MediaInfo.Builder(token)
            .setEntity(deepLink)
            .setMetadata(metadata)
            .build()

        val data = MediaLoadRequestData.Builder()
            .setMediaInfo(mediaInfo)
            .setCurrentTime(startPositionMs)
            .build()

        // The returned pending result is not kept, so the outcome of the load is not observed
        // here.
        remoteMediaClient?.load(data)
    }

    override fun moveMediaItem(currentIndex: Int, newIndex: Int) {
    }

    override fun moveMediaItems(fromIndex: Int, toIndex: Int, newIndex: Int) {
    }

    override fun next() {
        // Announces BUFFERING to listeners before queueNext is sent. The real receiver state
        // replaces it on the next onStatusUpdated. queueNext is called with null custom data.
        L.p()
        playbackState = Player.STATE_BUFFERING
        listeners.forEach {
            it.onPlaybackStateChanged(playbackState)
        }
        remoteMediaClient?.queueNext(null)
    }

    override fun pause() {
        setPlayWhenReady(false)
    }

    override fun play() {
        setPlayWhenReady(true)
    }

    override fun prepare() {
    }

    override fun previous() {
        // Mirrors next(): BUFFERING is announced first, then queuePrev is sent with null custom
        // data.
        L.p()
        playbackState = Player.STATE_BUFFERING
        listeners.forEach {
            it.onPlaybackStateChanged(playbackState)
        }
        remoteMediaClient?.queuePrev(null)
    }

    override fun release() {
        // Detaches the client callback and the session listener before ending the session. Because
        // of that order, onSessionEnded never reaches this player and the availability listener is
        // not told. Passing false ends the session without asking the receiver to stop casting.
        L.p()
        remoteMediaClient?.unregisterCallback(statusListener)
        sessionManager.removeSessionManagerListener(statusListener, CastSession::class.java)
        sessionManager.endCurrentSession(false)
    }

    @Deprecated("Deprecated in Java")
    override fun removeListener(listener: Player.EventListener) {
        L.p()
        // Removes only listeners added through the EventListener overload of addListener.
        listeners.remove(listener)
    }

    override fun removeListener(listener: Player.Listener) {
        TODO("Not yet implemented")
    }

    override fun removeMediaItem(index: Int) {
    }

    override fun removeMediaItems(fromIndex: Int, toIndex: Int) {
    }

    override fun seekTo(positionMs: Long) {
        // positionMs is an absolute position in milliseconds within the current item. BUFFERING is
        // announced before the seek request is built and sent.
        L.i("positionMs = $positionMs")
        playbackState = Player.STATE_BUFFERING
        listeners.forEach {
            it.onPlaybackStateChanged(playbackState)
        }
        val options = MediaSeekOptions.Builder().setPosition(positionMs).build()
        remoteMediaClient?.seek(options)
    }

    override fun seekTo(windowIndex: Int, positionMs: Long) {
    }

    override fun seekToDefaultPosition() {
    }

    override fun seekToDefaultPosition(windowIndex: Int) {
    }

    override fun setDeviceMuted(muted: Boolean) {
        TODO("Not yet implemented")
    }

    override fun setDeviceVolume(volume: Int) {
        TODO("Not yet implemented")
    }

    override fun setMediaItem(mediaItem: MediaItem) {
    }

    override fun setMediaItem(mediaItem: MediaItem, startPositionMs: Long) {
    }

    override fun setMediaItem(mediaItem: MediaItem, resetPosition: Boolean) {
    }

    override fun setMediaItems(mediaItems: List<MediaItem>) {
    }

    override fun setMediaItems(mediaItems: List<MediaItem>, startWindowIndex: Int, startPositionMs: Long) {
    }

    override fun setMediaItems(mediaItems: List<MediaItem>, resetPosition: Boolean) {
    }

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        // Stores the value, forwards play or pause, then notifies with USER_REQUEST. This happens
        // even when the value is unchanged or no client exists. The receiver's next status update
        // notifies again with reason REMOTE.
        L.i("playWhenReady = $playWhenReady")
        this.playWhenReady = playWhenReady
        remoteMediaClient?.run {
            if (playWhenReady) {
                play()
            } else {
                pause()
            }
        }
        listeners.forEach {
            it.onPlayWhenReadyChanged(this.playWhenReady, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
        }
    }

    override fun setPlaybackParameters(playbackParameters: PlaybackParameters) {
        // The float speed is widened to double for the receiver. Pitch is kept only locally, and
        // listeners are not notified.
        L.p()
        this.playbackParameters = playbackParameters
        remoteMediaClient?.setPlaybackRate(this.playbackParameters.speed.toDouble())
    }

    override fun setPlaybackSpeed(speed: Float) {
        TODO("Not yet implemented")
    }

    override fun setRepeatMode(repeatMode: Int) {
    }

    override fun setShuffleModeEnabled(shuffleModeEnabled: Boolean) {
    }

    /**
     * Sets the listener to be called when the cast session availability changes.
     *
     * @param listener The [SessionAvailabilityListener].
     */
    fun setSessionAvailabilityListener(listener: SessionAvailabilityListener) {
        // Replaces any earlier listener. Only session transitions after this call are reported to
        // it.
        L.p()
        this.sessionAvailabilityListener = listener
    }

    override fun setVideoSurface(surface: Surface?) {
        TODO("Not yet implemented")
    }

    override fun setVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        TODO("Not yet implemented")
    }

    override fun setVideoSurfaceView(surfaceView: SurfaceView?) {
        TODO("Not yet implemented")
    }

    override fun setVideoTextureView(textureView: TextureView?) {
        TODO("Not yet implemented")
    }

    override fun setVolume(audioVolume: Float) {
        TODO("Not yet implemented")
    }

    override fun stop() {
        // Announces IDLE first, then asks the receiver to stop. The mediaMetadata field is left as
        // it is.
        L.p()
        playbackState = Player.STATE_IDLE
        listeners.forEach {
            it.onPlaybackStateChanged(playbackState)
        }
        remoteMediaClient?.stop()
    }

    @Deprecated("Deprecated in Java")
    override fun stop(reset: Boolean) {
        // The reset flag is ignored; both overloads behave the same.
        L.p()
        stop()
    }

    /**
     * Returns whether a cast session is available
     */
    val isCastSessionAvailable: Boolean
        get() = remoteMediaClient != null

    // Internal methods.
    private fun setRemoteMediaClient(client: RemoteMediaClient?) {
        L.p()
        // Returning early when the client is unchanged makes repeated start or resume events
        // harmless. Callbacks are not registered twice, and availability is not announced twice.
        if (remoteMediaClient == client) {
            return
        }

        // Detach the old client first, so its status updates stop reaching this player after the
        // swap.
        remoteMediaClient?.unregisterCallback(statusListener)
        remoteMediaClient = client
        if (client != null) {
            // The availability listener hears about the new client before the callback is
            // registered and the state is read.
            sessionAvailabilityListener?.onCastSessionAvailable()
            client.registerCallback(statusListener)
            // Reads the current state at once instead of waiting for the next status callback. The
            // values change silently, though; EventListeners learn of them only on the next
            // onStatusUpdated.
            updateInnerStatus()
            updateMediaMetadata()
        } else {
            // When the client is cleared, playbackState, playWhenReady and mediaMetadata keep
            // their last values.
            sessionAvailabilityListener?.onCastSessionUnavailable()
        }
    }

    /**
     * Returns null without a client and Unit otherwise; callers ignore the result. Mapping:
     * PLAYING gives READY with playWhenReady true, PAUSED gives READY with playWhenReady false,
     * BUFFERING gives BUFFERING, and every other state gives IDLE.
     */
    private fun updateInnerStatus(): Unit? {
        return remoteMediaClient?.let {
            L.d("playerState = ${it.playerState}")
            playbackState = when(it.playerState) {
                MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.PLAYER_STATE_PAUSED -> {
                    playWhenReady = it.playerState == MediaStatus.PLAYER_STATE_PLAYING
                    Player.STATE_READY
                }
                MediaStatus.PLAYER_STATE_BUFFERING -> Player.STATE_BUFFERING
                MediaStatus.PLAYER_STATE_IDLE -> Player.STATE_IDLE
                else -> Player.STATE_IDLE
            }

            L.i("playbackState = ${getPlayerState(playbackState)}")
            return Unit
        }
    }

    /**
     * Returns the Cast metadata it read. It returns null when there is no client, media info or
     * metadata, and in that case the previous mediaMetadata stays unchanged.
     */
    private fun updateMediaMetadata(): MediaMetadata? {
        return remoteMediaClient?.let { client ->
            val metadata = client.mediaInfo?.metadata ?: return null
            L.i(metadata.zza().toString(4))

            val builder = MediaMetadataCompat.Builder()
            // Only an exact "podcast" value under "playSrcType" selects the podcast branch. A
            // missing key reads as null, so the item is treated as non-podcast.
            val isPodcast = metadata.getString("playSrcType") == "podcast"
            if (isPodcast) {
                // Podcast items store 2 under the audio-type key; other items store 1 below.
                builder.putLong(
                    "tw.net.galtedor.media.extensions.metadata.audio_type",
                    2L
                )
                // Only podcast items get a media id, taken from "songId". It falls back to an
                // empty string when the key is missing.
                builder.putString(
                    MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                    metadata.getString("songId") ?: ""
                )
                // For podcasts, the Cast artist is copied into the channel key as well as the
                // subtitle.
                builder.putString(
                    "tw.net.galtedor.media.extensions.metadata.channel",
                    metadata.getString(MediaMetadata.KEY_ARTIST)
                )
            } else {
                builder.putLong(
                    "tw.net.galtedor.media.extensions.metadata.audio_type",
                    1L
                )
            }
            // Title and subtitle are copied as read and may be null when the receiver omits them.
            builder.putString(
                MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                metadata.getString(MediaMetadata.KEY_TITLE)
            )
            builder.putString(
                MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                metadata.getString(MediaMetadata.KEY_ARTIST)
            )
            // Only the first image is used, for both the display icon and the album art. Any
            // further images are ignored.
            if (!metadata.images.isNullOrEmpty()) {
                builder.putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                    metadata.images[0].url.toString()
                )
                builder.putString(
                    MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                    metadata.images[0].url.toString()
                )
            }
            // Every item converted here carries the value 1 under the is_casting key.
            builder.putLong(
                "tw.net.galtedor.media.extensions.metadata.is_casting",
                1L
            )

            // Replaces the whole metadata object, so a field missing from the new item does not
            // carry over from the old one.
            mediaMetadata = builder.build()

            return metadata
        }
    }

    // RemoteMediaClient.Callback implementation.
    inner class StatusListener : RemoteMediaClient.Callback(), SessionManagerListener<CastSession>,
        RemoteMediaClient.ProgressListener {

        /**
         * Rebuilds mediaMetadata, then reports an empty timeline with reason SOURCE_UPDATE.
         * Listeners receive no metadata in the callback and must read currentQueueItem themselves.
         */
        override fun onMetadataUpdated() {
            super.onMetadataUpdated()
            L.p()
            updateMediaMetadata()
            listeners.forEach {
                it.onTimelineChanged(CastTimeline.EMPTY_CAST_TIMELINE, Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE)
            }
        }

        override fun onQueueStatusUpdated() {
            super.onQueueStatusUpdated()
            L.p()
        }

        override fun onSendingRemoteMediaRequest() {
            super.onSendingRemoteMediaRequest()
            L.p()
        }

        override fun onStatusUpdated() {
            // Sends all three callbacks on every status update, even when nothing changed, so
            // listeners must tolerate repeated values.
            super.onStatusUpdated()
            L.p()

            updateInnerStatus()
            listeners.forEach {
                it.onPlaybackStateChanged(playbackState)
                it.onPlayWhenReadyChanged(playWhenReady, Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE)
                it.onIsPlayingChanged(isPlaying)
            }
        }

        override fun onSessionEnded(castSession: CastSession, statusCode: Int) {
            L.w("statusCode =  $statusCode , ${CastUtils.getLogString(statusCode)}")
            // A session end clears the client, which unregisters the callback and reports the
            // session as unavailable.
            setRemoteMediaClient(null)
        }

        override fun onSessionEnding(castSession: CastSession) {
            L.p()
        }

        override fun onSessionResumeFailed(castSession: CastSession, statusCode: Int) {
            // A failed resume is only logged; the current client is left as it was.
            L.e("statusCode =  $statusCode , ${CastUtils.getLogString(statusCode)}")
        }

        override fun onSessionResumed(castSession: CastSession, b: Boolean) {
            L.p()
            // Attaches the resumed session's client. If it is the client already held,
            // setRemoteMediaClient returns early.
            setRemoteMediaClient(castSession.remoteMediaClient)
        }

        override fun onSessionResuming(castSession: CastSession, s: String) {
            L.p()
        }

        override fun onSessionStartFailed(castSession: CastSession, statusCode: Int) {
            // A failed start is only logged; the current client is left as it was.
            L.e("statusCode =  $statusCode , ${CastUtils.getLogString(statusCode)}")
        }

        override fun onSessionStarted(castSession: CastSession, s: String) {
            L.p()
            // A new session's client replaces any previous one through the same swap path as
            // resume.
            setRemoteMediaClient(castSession.remoteMediaClient)
        }

        override fun onSessionStarting(castSession: CastSession) {
            L.p()
        }

        override fun onSessionSuspended(castSession: CastSession, i: Int) {
            L.p()
            // Suspension is handled like an end. The client is restored only if onSessionResumed
            // supplies it again.
            setRemoteMediaClient(null)
        }

        override fun onProgressUpdated(currentPosition: Long, duration: Long) {
            L.d("currentPosition = $currentPosition , duration = $duration")
        }
    }
}
