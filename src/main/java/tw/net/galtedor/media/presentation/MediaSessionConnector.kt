/*
 * Connects a Player to a MediaSessionCompat, keeping the session's metadata, playback state and
 * launch activity in step with whichever player is current. setPlayer must run first, because
 * currentPlayer is lateinit and every other method reads it. After that, player events reach the
 * inner listener, which rebuilds the playback state and, on source updates, the metadata. Metadata
 * is published twice: at once without bitmaps, then again from a main-thread coroutine once
 * artwork is loaded. The custom actions offered depend on the audio_type metadata value and on the
 * player type, and two of them are carried out by the public doCustomAction methods.
 */
package tw.net.galtedor.media.presentation

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Toast
import com.garlavio.ezpeerplus.v4.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.cast.EzCastPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.getBitmap
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.media.domain.QueueManager
import tw.net.galtedor.media.domain.usecase.RadioUseCase
import tw.net.galtedor.media.extensions.ACTION_KEY_ADD_MUSIC
import tw.net.galtedor.media.extensions.ACTION_KEY_FAST_FORWARD
import tw.net.galtedor.media.extensions.ACTION_KEY_REWIND
import tw.net.galtedor.media.extensions.ACTION_KEY_SET_QUEUE_RULE
import tw.net.galtedor.media.extensions.ACTION_KEY_SET_SPEED
import tw.net.galtedor.media.extensions.BUNDLE_KEY_SPEED
import tw.net.galtedor.media.extensions.getPlayerState
import tw.net.galtedor.media.extensions.toUri
import tw.net.galtedor.v10.db.manager.CollectedManager
import tw.net.galtedor.v10.`object`.SongItem

/**
 * Holds one listener and swaps it between players, so only the player passed most recently to
 * setPlayer drives the session.
 */
class MediaSessionConnector(
    private val context: Context,
    private val mediaSession: MediaSessionCompat,
    private val queueManager: QueueManager
) {

    /**
     * A SupervisorJob parent means a failing artwork coroutine does not cancel the scope, so later
     * artwork loads can still launch.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private val listener = PlayerListener()
    /**
     * Reading this before the first setPlayer call throws UninitializedPropertyAccessException.
     */
    private lateinit var currentPlayer: Player
    /**
     * Keeps the latest artwork load so that the next updateMetadata can cancel it before starting
     * another.
     */
    private var artworkJob: Job? = null

    companion object {
        /**
         * Same as the default set but without skip to next or previous; type 2 items get this set.
         */
        const val PODCAST_PLAYBACK_ACTIONS = (
                PlaybackStateCompat.ACTION_PLAY
                        or PlaybackStateCompat.ACTION_STOP
                        or PlaybackStateCompat.ACTION_PAUSE
                        or PlaybackStateCompat.ACTION_PLAY_PAUSE
                        or PlaybackStateCompat.ACTION_FAST_FORWARD
                        or PlaybackStateCompat.ACTION_REWIND
                        or PlaybackStateCompat.ACTION_SEEK_TO
                        or PlaybackStateCompat.ACTION_SET_REPEAT_MODE
                        or PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE
                )
        const val DEFAULT_PLAYBACK_ACTIONS = (
                PlaybackStateCompat.ACTION_PLAY
                        or PlaybackStateCompat.ACTION_STOP
                        or PlaybackStateCompat.ACTION_PAUSE
                        or PlaybackStateCompat.ACTION_PLAY_PAUSE
                        or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        or PlaybackStateCompat.ACTION_FAST_FORWARD
                        or PlaybackStateCompat.ACTION_REWIND
                        or PlaybackStateCompat.ACTION_SEEK_TO
                        or PlaybackStateCompat.ACTION_SET_REPEAT_MODE
                        or PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE
                )
    }

    /**
     * Each playing, parameter or state change rebuilds the whole PlaybackStateCompat from the
     * player's current values rather than patching the old state.
     */
    private inner class PlayerListener : Player.EventListener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            L.i("Player.EventListener , isPlaying = $isPlaying")
            invalidateMediaSessionPlaybackState()
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            L.i("Player.EventListener , playbackParameters = $playbackParameters")
            invalidateMediaSessionPlaybackState()
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            L.i("Player.EventListener , state = ${getPlayerState(playbackState)}")
            invalidateMediaSessionPlaybackState()
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            L.i("Player.EventListener , reason = $reason")
            // Only source updates refresh metadata; other timeline change reasons leave it as it
            // is.
            if (reason == Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) {
                updateMetadata()
            }
        }
    }

    /**
     * Adds an icon showing the current queue rule, not the next one. Shuffle ALL takes precedence
     * over any repeat mode, and a repeat mode outside the three cases adds no action.
     */
    private fun addQueueRuleAction(builder: PlaybackStateCompat.Builder) {
        if (mediaSession.controller.shuffleMode == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
            builder.addCustomAction(
                ACTION_KEY_SET_QUEUE_RULE,
                "queue rule",
                R.drawable.ic_android_auto_shuffle_mode_all
            )
            return
        }
        when (mediaSession.controller.repeatMode) {
            PlaybackStateCompat.REPEAT_MODE_NONE -> {
                builder.addCustomAction(
                    ACTION_KEY_SET_QUEUE_RULE,
                    "queue rule",
                    R.drawable.ic_android_auto_repeat_mode_none
                )
            }
            PlaybackStateCompat.REPEAT_MODE_ONE -> {
                builder.addCustomAction(
                    ACTION_KEY_SET_QUEUE_RULE,
                    "queue rule",
                    R.drawable.ic_android_auto_repeat_mode_one
                )
            }
            PlaybackStateCompat.REPEAT_MODE_ALL -> {
                builder.addCustomAction(
                    ACTION_KEY_SET_QUEUE_RULE,
                    "queue rule",
                    R.drawable.ic_android_auto_repeat_mode_all
                )
            }
        }
    }

    /**
     * The icon shows the current speed and the extra carries the next speed in the cycle 0.5, 0.8,
     * 1.0, 1.2, 1.5, 2.0, then back to 0.5. For example, at 1.0 the x10 icon is shown with 1.2 in
     * BUNDLE_KEY_SPEED. Floats are compared exactly, so 2.0 or any speed not listed (such as 1.25)
     * shows the x20 icon and offers 0.5.
     */
    private fun addSpeedAction(builder: PlaybackStateCompat.Builder) {
        var value = currentPlayer.playbackParameters.speed
        val res = when (value) {
            0.5f    -> Pair(0.8f, R.drawable.ic_android_auto_speed_x05)
            0.8f    -> Pair(1.0f, R.drawable.ic_android_auto_speed_x08)
            1.0f    -> Pair(1.2f, R.drawable.ic_android_auto_speed_x10)
            1.2f    -> Pair(1.5f, R.drawable.ic_android_auto_speed_x12)
            1.5f    -> Pair(2.0f, R.drawable.ic_android_auto_speed_x15)
            else    -> Pair(0.5f, R.drawable.ic_android_auto_speed_x20)
        }
        value = res.first
        val resId = res.second
        val extras = Bundle()
        extras.putFloat(BUNDLE_KEY_SPEED, value)
        builder.addCustomAction(
            PlaybackStateCompat.CustomAction.Builder(
                ACTION_KEY_SET_SPEED,
                "set speed",
                resId
            ).setExtras(extras).build()
        )
    }

    private fun updateMetadata() {
        L.i("")
        // Dynamic windows and an unknown duration skip the update, so TIME_UNSET is never
        // published as the duration.
        if (currentPlayer.isCurrentWindowDynamic)
            return
        if (currentPlayer.duration == C.TIME_UNSET)
            return

        //更新歌曲資訊
        val queueItem =
            when (currentPlayer) {
                is EzCastPlayer -> {
                    (currentPlayer as EzCastPlayer).currentQueueItem
                }
                else            -> {
                    queueManager.currentQueueItem
                }
            }
        // The builder copies the queue item's fields and adds the duration; this first publish
        // carries no bitmaps.
        val builder = MediaMetadataCompat.Builder(queueItem)
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, currentPlayer.duration)
        mediaSession.setMetadata(builder.build())

        //更新專輯封面
        artworkJob?.cancel()
        // The same builder is reused inside the coroutine, so the second publish keeps the
        // duration and adds the bitmaps.
        artworkJob = scope.launch {
            // Type 2 items use the podcast placeholder, matching the podcast actions chosen in
            // invalidateMediaSessionPlaybackState.
            val audioType = queueItem.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt()
            val placeholder =
                if (audioType == 2)
                    R.drawable.off_line_podcast
                else
                    R.drawable.off_line_album

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                // Up to Android Q the display icon is loaded from the album art URI
                val albumArtUri = queueItem.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).toUri()
                val albumArt = getBitmap(context, albumArtUri, placeholder)
                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, albumArt)
            } else {
                // Above Q the display icon comes from its own URI field instead of the album art
                // URI.
                val displayIconUri = queueItem.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI).toUri()
                val displayIcon = getBitmap(context, displayIconUri, placeholder)
                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, displayIcon)
            }
            //Load big size for background
            val albumArtUri = queueItem.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).toUri()
            val albumArt = getBitmap(context, albumArtUri, placeholder, 600)
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt)
            // If a newer updateMetadata cancelled this job while the bitmaps loaded, this throws
            // CancellationException, so stale artwork never overwrites newer metadata.
            ensureActive()
            mediaSession.setMetadata(builder.build())
        }
    }

    /**
     * Does nothing when there is no current media item. A song already collected gets the same
     * toast as a successful add, and if addSong returns false no toast is shown.
     */
    fun doCustomActionAddMusic() {
        val mediaId = currentPlayer.currentMediaItem?.mediaId
        mediaId?.apply {
            val collectedManager = CollectedManager.getInstance(context)
            if (collectedManager.isExist(this)) {
                Toast.makeText(context, R.string.auto_add_to_collected_songs, Toast.LENGTH_SHORT).show()
            } else if (collectedManager.isOverMaxNumber(1)) {
                Toast.makeText(context, R.string.over_collected_songs_max_number, Toast.LENGTH_SHORT).show()
            } else {
                val songItem = SongItem()
                songItem.songId = this
                if (collectedManager.addSong(songItem)) {
                    Toast.makeText(context, R.string.auto_add_to_collected_songs, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Advances the rule shown by addQueueRuleAction through the cycle repeat NONE, then repeat
     * ALL, then shuffle ALL (repeat still ALL), then shuffle off with repeat ONE, then back to
     * NONE. The changes go through transportControls, so the session's callback applies them and
     * not this method.
     */
    fun doCustomActionSetQueueRule() {
        if (mediaSession.controller.shuffleMode == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
            mediaSession.controller.transportControls.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_NONE)
            mediaSession.controller.transportControls.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE)
            return
        }
        when (mediaSession.controller.repeatMode) {
            PlaybackStateCompat.REPEAT_MODE_NONE -> {
                mediaSession.controller.transportControls.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ALL)
            }
            PlaybackStateCompat.REPEAT_MODE_ONE  -> {
                mediaSession.controller.transportControls.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE)
            }
            PlaybackStateCompat.REPEAT_MODE_ALL  -> {
                mediaSession.controller.transportControls.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_ALL)
            }
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private fun updateSessionActivity() {
        // Cast players open a different activity from local players; both class names come from
        // Setting.
        val className =
            when (currentPlayer) {
                is EzCastPlayer -> {
                    Setting.castPlayerActivityName
                }
                else            -> {
                    Setting.playerActivityName
                }
            }

        val sessionIntent = Intent().apply { setClassName(context, className) }
        // Only the class name tells the intents apart, so request code 0 is reused for either
        // activity.
        val sessionActivity = PendingIntent.getActivity(context, 0, sessionIntent, PendingIntent.FLAG_IMMUTABLE)
        mediaSession.setSessionActivity(sessionActivity)
    }

    /**
     * Rebuilds the state from the current player's values. It reads audio_type from the metadata
     * already on the session, so it reflects whatever updateMetadata last published.
     */
    fun invalidateMediaSessionPlaybackState() {
        L.i("")
        val builder = PlaybackStateCompat.Builder()

        val newPlaybackStateCompat = computePlaybackState(
            currentPlayer.playbackState,
            currentPlayer.playWhenReady,
            currentPlayer.isPlaying
        )
        builder.setState(
            newPlaybackStateCompat,
            currentPlayer.currentPosition,
            currentPlayer.playbackParameters.speed
        )

        // Null metadata or an unknown type falls to the empty branch, which publishes the state
        // and position with no actions set.
        val audioType = mediaSession.controller.metadata?.getLong("tw.net.galtedor.media.extensions.metadata.audio_type")?.toInt()
        when (audioType) {
            2 -> {
                builder.setActions(PODCAST_PLAYBACK_ACTIONS)
                    .addCustomAction(ACTION_KEY_REWIND, "倒轉", R.drawable.ic_android_auto_rewind)
                    .addCustomAction(ACTION_KEY_FAST_FORWARD, "快轉", R.drawable.ic_android_auto_forward)
                addSpeedAction(builder)
            }
            1 -> {
                builder.setActions(DEFAULT_PLAYBACK_ACTIONS)
                // Adding to the collection and changing the queue rule are offered only for
                // ExoPlayer, not for a cast player. The queue rule is also hidden while the radio
                // use case drives the queue.
                if (currentPlayer is ExoPlayer) {
                    if (Setting.accountStatus.isNotEmpty()) {
                        builder.addCustomAction(ACTION_KEY_ADD_MUSIC, "收藏歌曲", R.drawable.ic_android_auto_add_music)
                    }
                    if (queueManager.useCase !is RadioUseCase) {
                        addQueueRuleAction(builder)
                    }
                }
            }
            else -> {
            }
        }

        // The active item id is the queue manager's index, so it follows the local queue even when
        // a cast player is current.
        builder.setActiveQueueItemId(queueManager.currentIndex.toLong())
        mediaSession.setPlaybackState(builder.build())
    }

    /**
     * Maps ExoPlayer states to session states. For example, BUFFERING with playWhenReady false
     * gives PAUSED, and READY with playWhenReady true but isPlaying false gives PAUSED as well.
     * Both IDLE and ENDED give STOPPED.
     */
    public fun computePlaybackState(playerState: Int, playWhenReady: Boolean, isPlaying: Boolean): Int {
        L.i("state = ${getPlayerState(playerState)} , playWhenReady = $playWhenReady , isPlaying = $isPlaying")
        val playbackState: Int
        when (playerState) {
            Player.STATE_BUFFERING    -> {
                playbackState = if (playWhenReady) {
                    PlaybackStateCompat.STATE_BUFFERING
                } else {
                    PlaybackStateCompat.STATE_PAUSED
                }
            }
            Player.STATE_ENDED        -> {
                playbackState = PlaybackStateCompat.STATE_STOPPED
            }
            Player.STATE_IDLE         -> {
                playbackState = PlaybackStateCompat.STATE_STOPPED
            }
            Player.STATE_READY        -> {
                playbackState = if ((playWhenReady && isPlaying)) {
                    PlaybackStateCompat.STATE_PLAYING
                } else {
                    PlaybackStateCompat.STATE_PAUSED
                }
            }
            else                      -> {
                playbackState = PlaybackStateCompat.STATE_NONE
            }
        }
        return playbackState
    }

    fun setPlayer(player: Player) {
        // On the first call there is no previous player to detach from.
        if (::currentPlayer.isInitialized) {
            currentPlayer.removeListener(listener)
        }
        currentPlayer = player
        currentPlayer.addListener(listener)
        updateSessionActivity()
        // Metadata is published before the state because invalidateMediaSessionPlaybackState reads
        // audio_type from the session metadata to choose actions.
        updateMetadata()
        invalidateMediaSessionPlaybackState()
    }
}
