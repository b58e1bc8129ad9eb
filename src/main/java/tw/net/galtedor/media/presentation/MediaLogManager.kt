/*
 * Turns player events into play-log records and hands them to the music or podcast log services. A
 * music play opens in onTracksChanged as a list of MusicLog entries, one per log type that
 * applies, and is sent when the player goes idle or ends. A podcast play is one PodcastLog, opened
 * when playback starts and sent on pause, seek, idle or end. setPlayer must attach a player first,
 * since both paths read it and keep pending records in fields until flushed.
 */
package tw.net.galtedor.media.presentation

import android.content.Context
import com.garlavio.commondata.SystemConfig
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.log.play.music.MusicPlayLogService
import tw.net.galtedor.log.play.podcast.PodcastPlayLogService
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.media.domain.QueueManager
import tw.net.galtedor.media.domain.usecase.MusicMediaUseCase
import tw.net.galtedor.media.domain.usecase.PodcastMediaUseCase
import tw.net.galtedor.media.extensions.getPlayerState
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.utils.CarHelper

/**
 * Each hook is gated on queueManager's current use case: podcast hooks run only for
 * PodcastMediaUseCase, music hooks only for MusicMediaUseCase. onPlaybackStateChanged flushes
 * both.
 */
class MediaLogManager(private val context: Context, private val queueManager: QueueManager) :
    Player.EventListener {

    private var player: Player? = null

    /**
     * Null when nothing is pending, so a flush then sends nothing.
     */
    private var musicLogs: ArrayList<MusicLog>? = null
    private var podcastLog: PodcastLog? = null

    /**
     * Detaching the old player first keeps events from arriving twice. Null stops callbacks and
     * makes times read as 0.
     */
    fun setPlayer(player: Player?) {
        this.player?.removeListener(this)
        this.player = player
        player?.addListener(this)
    }

    fun logMusicPlay(mediaItem: MediaItem) {
        L.p()

        val curQueueItem = queueManager.currentQueueItem

        val mediaId = mediaItem.mediaId
        val deviceName = mediaItem.mediaMetadata.title.toString()
        // Player times in milliseconds are cut to whole seconds, e.g. 185400 ms becomes 185.
        val duration = (player?.duration ?: 0) / 1000
        val endPosition = (player?.currentPosition ?: 0) / 1000
        val startTs = System.currentTimeMillis() / 1000
        val musicLog = MusicLog(
            username = Setting.userName,
            accountStatus = Setting.accountStatus,
            orderProductId = Setting.orderProductId,
            deviceType = if (CarHelper.isCarUiMode(context)) "aphonecar" else "android",
            title = deviceName,
            mediaId = mediaId,
            duration = duration,
            startPosition = endPosition,
            startTs = startTs
        )

        // A fresh list replaces any entries not yet flushed, dropping them unsent.
        musicLogs = ArrayList()
        // Exactly one base type is added: 5 offline; 1 online with offline data; otherwise 3 for a
        // trial item or 2. Online with offline data also adds 6 for a downloaded or cached item.
        if (Setting.isOnline) {
            if (Setting.useMusicOfflineData) {
                musicLogs?.add(musicLog.copy(logType = 1))

                if (curQueueItem.getLong("tw.net.galtedor.media.extensions.metadata.is_downloaded").toInt() == 1 ||
                    curQueueItem.getLong("tw.net.galtedor.media.extensions.metadata.is_cached").toInt() == 1
                ) {
                    musicLogs?.add(musicLog.copy(logType = 6))
                }
            } else {
                val logType = if (curQueueItem.getLong("tw.net.galtedor.media.extensions.metadata.is_trial").toInt() == 1) {
                    3
                } else {
                    2
                }
                musicLogs?.add(musicLog.copy(logType = logType))
            }
        } else {
            musicLogs?.add(musicLog.copy(logType = 5))
        }

        // Quality 4 adds type 9 and 16 adds type 17. For example, an online trial item at quality
        // 4 yields types 3 and 9 before sources.
        when (curQueueItem.getLong("tw.net.galtedor.media.extensions.metadata.audio_quality").toInt()) {
            4 -> musicLogs?.add(musicLog.copy(logType = 9))
            16 -> musicLogs?.add(musicLog.copy(logType = 17))
            else -> L.d("128K")
        }

        // Each source key is used as a log type with its value as reference, so every source adds
        // one entry.
        queueManager.getSources()?.let { sources ->
            for (index in 0 until sources.size()) {
                val logType = sources.keyAt(index)
                val reference = sources.valueAt(index)
                L.d("source = $logType , reference = $reference")
                musicLogs?.add(musicLog.copy(logType = logType, reference = reference))
            }
        }

        musicLogs?.forEach {
            L.d(it.toString())
        }
        L.d("music log size = ${musicLogs?.size}")
    }

    /**
     * One record covers the play, type 1 online or 3 offline. Calling again before a flush
     * overwrites it unsent.
     */
    fun logPodcastPlay(mediaItem: MediaItem) {
        L.p()

        val mediaId = mediaItem.mediaId
        val deviceName = mediaItem.mediaMetadata.title.toString()
        val logType = if (Setting.isOnline) {
            1
        } else {
            3
        }
        val duration = (player?.duration ?: 0L) / 1000
        val endPosition = (player?.currentPosition ?: 0) / 1000
        val startTs = System.currentTimeMillis() / 1000
        val reference = queueManager.currentQueueItem
            .getString("tw.net.galtedor.media.extensions.metadata.source") ?: ""

        // Uses the source stored under key 0, with "0" as fallback. A missing or non-numeric value
        // becomes 0.
        val pageSource = queueManager.getSources()?.get(0, "0")?.toIntOrNull() ?: 0

        podcastLog = PodcastLog(
            username = Setting.userName,
            accountStatus = Setting.accountStatus,
            orderProductId = Setting.orderProductId,
            audioSource = reference,
            title = deviceName,
            mediaId = mediaId,
            logType = logType,
            deviceType = if (CarHelper.isCarUiMode(context)) "aphonecar" else "android",
            pageSource = pageSource,
            duration = duration,
            startPosition = endPosition,
            startTs = startTs
        ).also {
            L.d(it.toString())
        }
    }

    /**
     * Every pending entry gets the same end position and time, then one service call each.
     */
    fun flushMusicLogs() {
        L.p()

        val endPosition = (player?.currentPosition ?: 0) / 1000
        val endTs = System.currentTimeMillis() / 1000
        musicLogs?.forEach { musicLog ->
            musicLog.endPosition = endPosition
            musicLog.endTs = endTs
            L.d(musicLog.toString())

            MusicPlayLogService.start(
                context = context,
                username = musicLog.username,
                accountStatus = musicLog.accountStatus,
                orderProductId = musicLog.orderProductId,
                deviceType = musicLog.deviceType,
                songId = musicLog.mediaId,
                startTime = musicLog.startTs.toString(),
                endTime = musicLog.endTs.toString(),
                type = musicLog.logType.toString(),
                duration = musicLog.duration.toString(),
                reference = musicLog.reference
            )
        }
        // Clearing makes a second flush, such as idle then ended, send nothing.
        musicLogs = null
    }

    fun flushPodcastLog() {
        L.p()

        val endPosition = (player?.currentPosition ?: 0) / 1000
        val endTs = System.currentTimeMillis() / 1000
        // Sending both start and end seconds lets a pause or seek split one episode into separate
        // records.
        podcastLog?.let { podcastLog ->
            podcastLog.endPosition = endPosition
            podcastLog.endTs = endTs
            L.d(podcastLog.toString())

            PodcastPlayLogService.start(
                context = context,
                userId = Setting.userId,
                userName = Setting.userName,
                orderProdId = Setting.orderProductId,
                accountStatus = Setting.accountStatus,
                epId = podcastLog.mediaId,
                audioSource = podcastLog.audioSource,
                startTime = podcastLog.startTs,
                endTime = podcastLog.endTs,
                startPlaySecond = podcastLog.startPosition,
                endPlaySecond = podcastLog.endPosition,
                type = podcastLog.logType.toString(),
                playSource = podcastLog.pageSource.toString()
            )
        }
        podcastLog = null
    }

    /**
     * True opens a record for the current item if there is one, and false sends it.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        L.i("isPlaying = $isPlaying")
        if (queueManager.useCase !is PodcastMediaUseCase) {
            return
        }

        if (isPlaying) {
            player?.currentMediaItem?.let {
                logPodcastPlay(it)
            }
        } else {
            flushPodcastLog()
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        L.i("player state = ${getPlayerState(playbackState)}")

        when (playbackState) {
            Player.STATE_IDLE, Player.STATE_ENDED -> {
                flushMusicLogs()
                flushPodcastLog()
            }
            else -> Unit
        }
    }

    /**
     * Not a player callback. It only sends the open record, and in this class a new one opens only
     * when onIsPlayingChanged reports true.
     */
    fun onSeekStart() {
        L.p()
        if (queueManager.useCase !is PodcastMediaUseCase) {
            return
        }

        flushPodcastLog()
    }

    /**
     * A track change starts a music play. Crash-report user keys are set first. Any exception
     * there or in logMusicPlay is caught and logged, so entries may be missing or partial.
     */
    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        L.p()

        if (queueManager.useCase !is MusicMediaUseCase) {
            return
        }

        player?.currentMediaItem?.let {
            try {
                FirebaseCrashlytics.getInstance().also { mFirebaseCrashlytics ->
                    mFirebaseCrashlytics.setCustomKey("is_app_init", SystemConfig.getInstance().isAppInit)
                    UserManager.getUser().also { user ->
                        mFirebaseCrashlytics.setCustomKey("user_id", user.userID ?: "")
                        mFirebaseCrashlytics.setCustomKey("user_name", user.username ?: "")
                        mFirebaseCrashlytics.setCustomKey("account_status", user.accountStatus ?: "")
                        mFirebaseCrashlytics.setCustomKey("order_prod_Id", user.orderProdId ?: "")
                    }
                }

                logMusicPlay(it)
            } catch (ex: java.lang.Exception) {
                L.e(ex)
            }
        }
    }
}
