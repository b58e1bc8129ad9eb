/*
 * Runs the app's background audio as a MediaBrowserServiceCompat: it owns a media session, a local
 * ExoPlayer and an optional Cast player, and hands whichever is active to a MediaSessionConnector
 * so that controllers, the notification and browse clients all drive the same player. Queue state
 * lives in an injected QueueManager. The service observes its title, queue, repeat and shuffle
 * LiveData to mirror them into the session, and it gets QueueManager callbacks when an item is
 * ready, fails or the queue ends, and then loads or stops the local player. Session callbacks turn
 * transport controls, custom actions, voice searches and media-id clicks into queue updates, while
 * browse requests are answered from MediaItemManager and several repositories. onCreate must build
 * the session, connector and record/log managers before switchPlayer runs, and onDestroy undoes
 * the same pieces.
 */
package tw.net.galtedor.media.presentation

import android.app.Notification
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.SparseArray
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.media.MediaBrowserServiceCompat
import androidx.mediarouter.media.MediaRouter
import com.android.volley.VolleyError
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.device.DeviceListener
import com.google.android.exoplayer2.ext.cast.EzCastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.cast.framework.CastContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import tw.net.galtedor.core.toMusicList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.leaderboard.domain.LeaderBoardRepository
import tw.net.galtedor.log.kpi.KpiLogUseCase
import tw.net.galtedor.log.play.PlayLogUseCase
import tw.net.galtedor.media.MediaKpiListener
import tw.net.galtedor.media.PackageValidator
import tw.net.galtedor.media.PrefetchListener
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.media.domain.QueueManager
import tw.net.galtedor.media.domain.model.CastInfo
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.media.domain.usecase.MusicMediaUseCase
import tw.net.galtedor.media.domain.usecase.PodcastMediaUseCase
import tw.net.galtedor.media.domain.usecase.RadioUseCase
import tw.net.galtedor.media.event.ExternalMediaEvent
import tw.net.galtedor.media.event.InnerMediaEvent
import tw.net.galtedor.media.event.RestoreQueue
import tw.net.galtedor.media.event.StopMedia
import tw.net.galtedor.media.extensions.ACTION_KEY_ADD_MUSIC
import tw.net.galtedor.media.extensions.ACTION_KEY_COLLECT_PODCAST
import tw.net.galtedor.media.extensions.ACTION_KEY_FAST_FORWARD
import tw.net.galtedor.media.extensions.ACTION_KEY_REWIND
import tw.net.galtedor.media.extensions.ACTION_KEY_SET_QUEUE_RULE
import tw.net.galtedor.media.extensions.ACTION_KEY_SET_SPEED
import tw.net.galtedor.media.extensions.ACTION_KEY_SET_VOLUME
import tw.net.galtedor.media.extensions.ACTION_KEY_STOP_CASTING
import tw.net.galtedor.media.extensions.ACTION_KEY_UNCOLLECTED_PODCAST
import tw.net.galtedor.media.extensions.BUNDLE_KEY_SPEED
import tw.net.galtedor.media.extensions.BUNDLE_KEY_VOLUME
import tw.net.galtedor.media.extensions.EVENT_KEY_ON_DEVICE_VOLUME_CHANGED
import tw.net.galtedor.media.extensions.getPlayerState
import tw.net.galtedor.media.extensions.getReadableRepeatMode
import tw.net.galtedor.media.extensions.getReadableShuffleMode
import tw.net.galtedor.media.extensions.toMediaItem
import tw.net.galtedor.media.extensions.toMediaSessionQueue
import tw.net.galtedor.media.presentation.notification.MediaNotificationManager
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.radio.domain.RadioRepository
import tw.net.galtedor.radio.domain.model.Radio
import tw.net.galtedor.radio.domain.model.toPlaySource
import tw.net.galtedor.theme.domain.ThemeRepository
import tw.net.galtedor.timer.presentation.helper.TimerHelper
import tw.net.galtedor.v10.api.VolleyRequest
import tw.net.galtedor.v10.db.manager.MusicListManager
import tw.net.galtedor.v10.fragment.albuminfo.manager.AlbumInfoManager
import tw.net.galtedor.v10.fragment.theme.manager.ThemeSongListContentManager
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.`object`.AlbumItem
import tw.net.galtedor.v10.`object`.Singer
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.`object`.VoiceSearchParams
import tw.net.galtedor.v10.player.domain.usecase.VoiceSearchAlbumUseCase
import tw.net.galtedor.v10.player.domain.usecase.VoiceSearchSingerUseCase
import tw.net.galtedor.v10.player.domain.usecase.VoiceSearchSongUseCase
import tw.net.galtedor.v10.player.manager.PrefetchManager
import tw.net.galtedor.v10.player.service.MediaItemManager
import tw.net.galtedor.v10.player.service.QuickLoginManager
import tw.net.galtedor.v10.search.domain.usecase.common.SingleSearchUseCase
import tw.net.galtedor.v10.singerinfo.api.SingerInfoApi
import kotlin.math.max

/**
 * Acts as its own listener for notification posting and cancellation (foreground state), player
 * events (state changes and errors), QueueManager callbacks (media ready, failed or queue ended)
 * and device volume changes.
 */
class MediaService : MediaBrowserServiceCompat(),
    PlayerNotificationManager.NotificationListener,
    Player.EventListener,
    QueueManager.Callback,
    DeviceListener {

    companion object {
        /**
         * Used as the media session tag and as a prefix in some debug log lines.
         */
        val TAG: String = MediaService::class.java.simpleName
    }

    /**
     * Created in onCreate. The observers and callbacks below touch it, so none of them may run
     * before onCreate has assigned it.
     */
    lateinit var mediaSession: MediaSessionCompat
    /**
     * Bound to the session and the queue manager in onCreate; its player is only set later by
     * switchPlayer.
     */
    lateinit var mediaSessionConnector: MediaSessionConnector


    /**
     * Koin resolves the QueueManager on first access of queueManager, not at construction, because
     * the service's context is not ready yet while fields are initialised.
     */
    val queueManagerLazy: Lazy<QueueManager> = inject()
    val queueManager: QueueManager get() = queueManagerLazy.value

    /**
     * A SupervisorJob lets one failing child, such as a log upload loop, fail without cancelling
     * its siblings; cancelServiceJob cancels them all at once.
     */
    val serviceJob = SupervisorJob()
    /**
     * Work launched here starts on the main thread unless a launch call names another dispatcher,
     * as the upload loops in onCreate do.
     */
    val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

    /**
     * Both use cases are only used for their periodic upload loops, which are started in onCreate.
     */
    val playLogUseCaseLazy: Lazy<PlayLogUseCase> = inject()
    val playLogUseCase: PlayLogUseCase get() = playLogUseCaseLazy.value

    val kpiLogUseCaseLazy: Lazy<KpiLogUseCase> = inject()
    val kpiLogUseCase: KpiLogUseCase get() = kpiLogUseCaseLazy.value

    /**
     * These three are created in onCreate; switchPlayer calls all of them, so it must not run
     * before they exist.
     */
    lateinit var notificationManager: MediaNotificationManager
    lateinit var playRecordManager: PlayRecordManager
    lateinit var mediaLogManager: MediaLogManager

    // Buffer durations in ms: min, max, for playback, for playback after rebuffer
    val loadControl: DefaultLoadControl = DefaultLoadControl.Builder()
        .setBufferDurationsMs(
            1800000,
            3600000,
            2500,
            5000
        )
        .setPrioritizeTimeOverSizeThresholds(true)
        .setBackBuffer(3600000, true)
        .build()

    /**
     * The HTTP factory sends a user agent built by Util.getUserAgent and follows redirects that
     * switch between http and https. Wrapping it in DefaultDataSourceFactory lets the same factory
     * also open local file, asset and content URIs, such as downloaded songs.
     */
    val dataSourceFactoryLazy: Lazy<DefaultDataSourceFactory> = lazy {

        val factory =
            DefaultHttpDataSource.Factory()
                .setUserAgent(
                    Util.getUserAgent(
                        this,
                        "MyMusic"
                    )
                ).setAllowCrossProtocolRedirects(true)

        DefaultDataSourceFactory(this, factory)
    }
    val dataSourceFactory: DefaultDataSourceFactory get() = dataSourceFactoryLazy.value

    /**
     * Constant-bitrate seeking lets ExoPlayer seek in streams that have no seek table by
     * estimating byte offsets from the bitrate, so rewind, fast-forward and seekTo still work on
     * such files.
     */
    var extractorsFactory: DefaultExtractorsFactory = DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true)

    /**
     * Passed to the player with handleAudioFocus set to true, so the player requests audio focus
     * and pauses or ducks on its own when focus is lost.
     */
    val audioAttributes: AudioAttributes = AudioAttributes.Builder()
        .setContentType(C.CONTENT_TYPE_MUSIC)
        .setUsage(C.USAGE_MEDIA)
        .build()

    /**
     * Both listeners are attached to the ExoPlayer as analytics listeners when it is built. They
     * never see the Cast player.
     */
    val prefetchListenerLazy: Lazy<PrefetchListener> = inject()
    val kpiListenerLazy: Lazy<MediaKpiListener> = inject()

    /**
     * Built on first access of exoPlayer. L.p() logs that moment, which shows when the local
     * player was actually created.
     */
    val exoPlayerLazy: Lazy<ExoPlayer> = lazy {
        L.p()
        // WAKE_MODE_NETWORK keeps a wake lock and a Wi-Fi lock while playing, so streaming
        // continues with the screen off.
        SimpleExoPlayer.Builder(this@MediaService)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .setLoadControl(loadControl)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory)
            )
            .build().apply {
                setAudioAttributes(this@MediaService.audioAttributes, true)
                // Pauses when headphones are unplugged; such a pause reaches
                // onPlayWhenReadyChanged with reason AUDIO_BECOMING_NOISY.
                setHandleAudioBecomingNoisy(true)
                // Routes onPlaybackStateChanged, onPlayWhenReadyChanged and onPlayerError for the
                // local player to this service.
                addListener(this@MediaService)
                addAnalyticsListener(prefetchListener)
                addAnalyticsListener(kpiListener)
                // Volume changes of the device arrive in onDeviceVolumeChanged.
                addDeviceListener(this@MediaService)
            }
    }
    val exoPlayer: ExoPlayer get() = exoPlayerLazy.value
    val prefetchListener: PrefetchListener get() = prefetchListenerLazy.value
    val kpiListener: MediaKpiListener get() = kpiListenerLazy.value

    /**
     * CastContext.getSharedInstance throws when Cast cannot start on the device. That is caught
     * and the lazy value becomes null, so every use of castPlayer must allow for null. The session
     * listener installed here drives the switch between players.
     */
    val castPlayerLazy: Lazy<EzCastPlayer?> = lazy {
        try {
            val castPlayer = EzCastPlayer(CastContext.getSharedInstance(this))
            castPlayer.setSessionAvailabilityListener(CastSessionListener())
            castPlayer.addListener(this)
            castPlayer
        } catch (e: Exception) {
            L.e(e)
            null
        }

    }
    val castPlayer: EzCastPlayer? get() = castPlayerLazy.value

    /**
     * Set only by switchPlayer. Code elsewhere tells the players apart by reference (== exoPlayer,
     * == castPlayer) or by type (is ExoPlayer, is EzCastPlayer).
     */
    lateinit var currentPlayer: Player
    /**
     * Built in onCreate from the allowed_media_browser_callers XML resource and used by onGetRoot.
     */
    lateinit var packageValidator: PackageValidator
    /**
     * Stops onNotificationPosted from calling startForeground again for every update of an ongoing
     * notification; onNotificationCancelled resets it.
     */
    var isForegroundStarted = false

    val titleObserver = Observer<String> {
        mediaSession.setQueueTitle(it)
    }

    /**
     * On each queue change the queue is saved in the background and then published to the session.
     * An empty queue stops the local player, while the Cast player is left as it is.
     */
    val queueObserver = Observer<List<MediaMetadataCompat>> {
        L.p()
        storeQueue()
        mediaSession.setQueue(it.toMediaSessionQueue())
        when {
            currentPlayer is ExoPlayer && it.isEmpty() -> {
                stopPlayback()
            }
        }
    }

    val repeatModeObserver = Observer<Int> {
        mediaSession.setRepeatMode(it)
    }

    val shuffleModeObserver = Observer<Int> {
        mediaSession.setShuffleMode(it)
    }

    /**
     * The order matters: the session must exist before the connector, the notification manager and
     * the observers; the managers must exist before switchPlayer; and queueManager listeners are
     * added only after a player is current.
     */
    override fun onCreate() {
        super.onCreate()
        L.p()
        // The session is made active at once, so media buttons and controllers can reach
        // MediaSessionCallback before any media is loaded.
        mediaSession = MediaSessionCompat(this, TAG)
            .apply {
                L.p()
                setCallback(MediaSessionCallback())
                isActive = true
            }

        // onExternalMediaEvent is a sticky subscriber, so a RestoreQueue or StopMedia event posted
        // before the service existed is delivered during this register call.
        EventBus.getDefault().register(this@MediaService)

        mediaSessionConnector = MediaSessionConnector(this, mediaSession, queueManager)
        // Publishing the token is what lets MediaBrowser clients connect to this session after
        // onGetRoot accepts them.
        sessionToken = mediaSession.sessionToken

        // Passing this as the listener sends notification posted and cancelled events to
        // onNotificationPosted and onNotificationCancelled, which manage foreground state.
        notificationManager = MediaNotificationManager(this, mediaSession.sessionToken, this)

        playRecordManager = PlayRecordManager(queueManager)
        mediaLogManager = MediaLogManager(this, queueManager)

        // If a Cast session is already running, for example when the service is recreated while
        // casting, playback starts on the Cast player; otherwise the ExoPlayer is built here.
        val player = if (castPlayer?.isCastSessionAvailable == true) {
            castPlayer
        } else {
            exoPlayer
        }
        // A null previous player skips the handoff and stop logic. The !! holds because the Cast
        // branch is only taken when castPlayer is non-null.
        switchPlayer(null, player!!)
        notificationManager.showNotificationForPlayer(currentPlayer)

        packageValidator = PackageValidator(this, R.xml.allowed_media_browser_callers)

        // A Service is not a LifecycleOwner, so the LiveData is observed forever, and onDestroy
        // must remove each observer by the same instance.
        queueManager.apply {
            setCastSessionAvailable(castPlayer?.isCastSessionAvailable ?: false)
            addListener(this@MediaService)
            title.observeForever(titleObserver)
            queue.observeForever(queueObserver)
            repeatMode.observeForever(repeatModeObserver)
            shuffleMode.observeForever(shuffleModeObserver)
        }

        // Called only for the side effect of creating the singleton with this context; the
        // returned instance is not kept.
        PrefetchManager.getInstance(this)

        try {
            // Both loops run on the Default dispatcher as children of serviceJob, so
            // cancelServiceJob ends them.
            serviceScope.launch(Dispatchers.Default) {
                // 播放記錄
                playLogUseCase.uploadLogPeriodically()
            }

            serviceScope.launch(Dispatchers.Default) {
                // KPI 記錄
                kpiLogUseCase.uploadLogPeriodically()
            }
        } catch (e: Exception) {
            L.e(e)
        }
    }

    override fun onDestroy() {
        // Teardown mirrors onCreate: EventBus, session, coroutines, queue observers and finally
        // both players.
        super.onDestroy()

        L.p()
        EventBus.getDefault().unregister(this@MediaService)
        mediaSession.apply {
            isActive = false
            // Deactivating before release makes controllers stop treating this session as the
            // active media session.
            release()
        }

        // Ends the upload loops and any queue saves still pending from storeQueue.
        cancelServiceJob()
        queueManager.apply {
            removeListener()
            title.removeObserver(titleObserver)
            queue.removeObserver(queueObserver)
            repeatMode.removeObserver(repeatModeObserver)
            shuffleMode.removeObserver(shuffleModeObserver)
        }

        // Here exoPlayer is accessed directly, so if only the Cast player was used the lazy
        // ExoPlayer is built at this point and then released.
        exoPlayer.apply {
            stop()
            clearMediaItems()
            removeListener(this@MediaService)
            release()
        }
        // The isInitialized check avoids creating a Cast player, and touching CastContext, only to
        // release it.
        if (castPlayerLazy.isInitialized()) {
            castPlayer?.apply {
                removeListener(this@MediaService)
                release()
            }
        }
    }

    /**
     * Once the job is cancelled, later serviceScope.launch calls from storeQueue, loadBoard,
     * RestoreQueue and leaderboard browsing no longer run their bodies, because the parent job is
     * already cancelled.
     */
    fun cancelServiceJob() {
        L.p()
        try {
            serviceJob.cancel()
        } catch (e: Exception) {
            L.w(e.message)
        }
    }

    /**
     * Hands playback from one player to another. When the local player is left while playing or
     * buffering, the queue manager is asked for Cast info at the current position, so that
     * onCastInfoReady can resume there. For example, if the ExoPlayer is at 42000 ms when a Cast
     * session starts, fetchCastInfo(42000) later leads to loadMedia at 42000 ms. Calling it with
     * the player that is already current does nothing.
     */
    fun switchPlayer(previousPlayer: Player?, newPlayer: Player) {
        L.p()
        if (previousPlayer == newPlayer) {
            return
        }
        currentPlayer = newPlayer
        if (previousPlayer != null) {
            when (previousPlayer) {
                is EzCastPlayer -> {
                    L.i("previous player is cast player")
                }
                is ExoPlayer -> {
                    L.i("previous player is exo player")
                    if (previousPlayer.playbackState != Player.STATE_IDLE &&
                            previousPlayer.playbackState != Player.STATE_ENDED) {
                        // The position is read here, before the previous player is stopped and
                        // cleared further down, because clearing would lose it.
                        queueManager.fetchCastInfo(previousPlayer.currentPosition)
                    }
                }
            }
        }

        // From this point, transport controls and session state follow the new player.
        mediaSessionConnector.setPlayer(newPlayer)

        if (newPlayer is EzCastPlayer) {
            L.i("new player is cast player")
            // Play records and media logs are kept only for the local player, so both managers are
            // detached while casting.
            playRecordManager.setPlayer(null)
            mediaLogManager.setPlayer(null)
            val mediaRouter = MediaRouter.getInstance(this)
            // Links the router to this session so that the Cast route is tied to the session
            // controls.
            mediaRouter.setMediaSessionCompat(mediaSession)
        } else {
            L.i("new player is exo player")
            playRecordManager.setPlayer(newPlayer)
            mediaLogManager.setPlayer(newPlayer)
        }
        // The old player is stopped only after the connector has moved on, so the session never
        // reports the old player's stop as its own.
        previousPlayer?.stop()
        previousPlayer?.clearMediaItems()

        notificationManager.showNotificationForPlayer(currentPlayer)
    }

    /**
     * Ignored if playback has already switched back to the local player by the time the Cast info
     * arrives. Otherwise the Cast player is cleared and then loads the item at the position
     * captured in switchPlayer.
     */
    override fun onCastInfoReady(castInfo: CastInfo, currentPosition: Long) {
        L.i("castInfo = $castInfo , currentPosition = $currentPosition")
        if (currentPlayer == castPlayer) {
            stopPlayback()
            currentPlayer.playWhenReady = true
            castPlayer?.loadMedia(castInfo.token, castInfo.deepLink, castInfo.metadata, currentPosition)
        }
    }


    /**
     * Makes the connector push a fresh playback state, so controllers re-read the active queue
     * item.
     */
    override fun onCurrentIndexInvalidate() {
        L.p()
        mediaSessionConnector.invalidateMediaSessionPlaybackState()
    }

    override fun onCurrentMediaChanged(mediaMetadata: MediaMetadataCompat) {
        L.i("metadata = ${mediaMetadata.description}")

        mediaSession.setMetadata(mediaMetadata)
    }

    /**
     * Applies to whichever player is current, the Cast player included.
     */
    override fun onCurrentMediaFail() {
        L.w("")
        stopPlayback()
    }

    // 準備播放
    override fun onCurrentMediaReady(mediaMetadata: MediaMetadataCompat) {
        // The queue manager calls this once an item's metadata, including a playable URI, is
        // resolved. Metadata always reaches the session, but only the local player is loaded here;
        // a Cast player is loaded through onCastInfoReady instead.
        L.i("displayTitle = ${mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)}")
        mediaSession.setMetadata(mediaMetadata)
        if (currentPlayer == exoPlayer) {
            stopPlayback()
            // playWhenReady is set before prepare, so playback starts as soon as enough has been
            // buffered.
            currentPlayer.playWhenReady = true
            val mediaItem = mediaMetadata.toMediaItem()
            // When switching MediaItems, the playing position will be reset to the
            // default position of the new window. We need to keep start position
            exoPlayer.setMediaItem(
                mediaItem,
                mediaMetadata.getLong("tw.net.galtedor.media.extensions.metadata.start_position")
            )
            // Without prepare the player would stay idle with the item set and never start
            // loading.
            exoPlayer.prepare()
        }
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
        L.i("volume = $volume")
        // Sends no volume value: clients only learn that the volume changed and must read it
        // themselves.
        mediaSession.sendSessionEvent(EVENT_KEY_ON_DEVICE_VOLUME_CHANGED, null)
    }

    /**
     * A sticky event stays on the bus after delivery, so it also reaches this method when the
     * service registers later. RestoreQueue reloads the saved queue in the service scope and, for
     * a podcast queue on the local player, applies the saved podcast speed. StopMedia only stops
     * the local player.
     */
    @Subscribe(sticky = true)
    fun onExternalMediaEvent(event: ExternalMediaEvent) {
        L.p()
        when (event) {
            is RestoreQueue -> {
                serviceScope.launch {
                    queueManager.restoreQueue()
                    if (queueManager.useCase is PodcastMediaUseCase && currentPlayer is ExoPlayer) {
                        L.p()
                        currentPlayer.setPlaybackParameters(PlaybackParameters(Setting.podcastPlaybackSpeed))
                    }
                }
            }
            is StopMedia -> {
                if (currentPlayer is ExoPlayer) {
                    stopPlayback()
                }
            }
        }
    }

    /**
     * Returns the browse root for known callers, or null to refuse the connection.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): MediaBrowserServiceCompat.BrowserRoot? {
        L.i("clientPackageName = $clientPackageName, clientUid = $clientUid")
        // Only callers that the package validator accepts get a root; a null root refuses the
        // connection. The extras ask for grid presentation of browsable items and list
        // presentation of playable ones.
        return if (packageValidator.isKnownCaller(clientPackageName, clientUid)) {
            val rootExtras = Bundle().apply {
                putBoolean("android.media.browse.CONTENT_STYLE_SUPPORTED", true)
                // 2 = grid items, 1 = list items
                putInt(
                    "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT",
                    2
                )
                putInt(
                    "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT",
                    1
                )
            }
            // This root id is handled by the "media_root_id" branch of onLoadChildren.
            MediaBrowserServiceCompat.BrowserRoot("media_root_id", rootExtras)
        } else {
            null
        }
    }

    // Some children are loaded asynchronously, so the result is detached first
    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        L.i("parentId  = $parentId")
        // Detaching lets each branch send its result now or later from a callback or coroutine.
        // Ids "1" to "4" are answered at once from MediaItemManager, "7" and "6c-…" through
        // MediaItemManager callbacks, "5" from a coroutine and "6" from ThemeRepository.
        result.detach()
        when (parentId) {
            "4" -> {
                result.sendResult(MediaItemManager.getInstance(this@MediaService).getMusicLists())
            }
            "1" -> {
                result.sendResult(MediaItemManager.getInstance(this@MediaService).getDownloadedSongs())
            }
            "2" -> {
                result.sendResult(MediaItemManager.getInstance(this@MediaService).getCollectedSongs())
            }
            "3" -> {
                result.sendResult(MediaItemManager.getInstance(this@MediaService).getMyFavoriteSongs())
            }
            "media_root_id" -> {
                val quickLoginManager = QuickLoginManager(this, MenuLoginResultListener(result, this))

                // A user who is neither logged in nor offline is logged in first, and
                // MenuLoginResultListener delivers the result afterwards; anyone else gets the
                // main menu at once.
                if (!quickLoginManager.isLogin() && !quickLoginManager.isOffLine()) {
                    quickLoginManager.login()
                } else {
                    result.sendResult(MediaItemManager.getInstance(this@MediaService).getMainMenu())
                }
            }
            "7" -> {
                MediaItemManager.getInstance(this@MediaService).getRecommendRadios(MenuQueryCallbackFirst(result))
            }
            "5" -> {
                serviceScope.launch {
                    // Offline users get a toast and an empty list, so the client stops waiting
                    // instead of hanging on a detached result.
                    if (MediaItemManager.isOffline()) {
                        Toast.makeText(applicationContext, "請登入以瀏覽", Toast.LENGTH_SHORT)
                            .show()
                        result.sendResult(ArrayList())
                    } else {
                        val leaderBoardRepository: LeaderBoardRepository by inject()
                        // The collector receives the result object and is the one that sends the
                        // board items.
                        leaderBoardRepository.getCarPlayBoardList()?.collect(LeaderBoardMenuCollector(result))
                    }
                }
            }
            "6" -> {
                // loginType 5 gets the same toast and empty list as the offline case in branch
                // "5".
                if (UserManager.getUser().loginType == 5) {
                    Toast.makeText(this, "請登入以瀏覽", Toast.LENGTH_SHORT)
                            .show()
                    result.sendResult(ArrayList())
                } else {
                    get<ThemeRepository>().getMediaItem(MenuThemeCallback(result))
                }
            }
            else -> {
                // Ids of this kind are expected in the form "6c-<id>": for example "6c-123" splits
                // into ["6c", "123"], and "123" is passed on as the theme list id.
                if (parentId.startsWith("6c")) {
                    val splitId = parentId.split("-".toRegex())[1]
                    MediaItemManager.getInstance(this@MediaService).getThemeList(splitId, MenuQueryCallbackSecond(result))

                } else {
                    // A null result tells the browser client that loading these children failed.
                    result.sendResult(null)
                }
            }
        }
    }

    override fun onLoadItem(itemId: String?, result: MediaBrowserServiceCompat.Result<MediaBrowserCompat.MediaItem>) {
        // Only logs; the item itself comes from the default implementation.
        super.onLoadItem(itemId, result)
        L.p()
    }

    /**
     * Leaving the foreground also removes the notification. stopSelf ends the started state, and
     * the flag is reset so that a later ongoing notification promotes the service again.
     */
    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        L.p()
        stopForeground(true)
        isForegroundStarted = false
        stopSelf()
    }

    /**
     * Only an ongoing notification, posted while playback is active, promotes the service.
     * startForegroundService first makes the service started, so it survives when browser clients
     * unbind, and startForeground follows right away, within the window the platform allows.
     * Notifications that are not ongoing leave the current state unchanged.
     */
    override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
        L.p()
        if (ongoing && !isForegroundStarted) {
            val intent = Intent(applicationContext, MediaService::class.java)
            ContextCompat.startForegroundService(applicationContext, intent)
            startForeground(notificationId, notification)
            isForegroundStarted = true
        }
    }

    /**
     * Only logs the reason; pauses caused by focus loss or noisy audio are handled by the player
     * itself.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        L.i("Player.EventListener , playWhenReady = $playWhenReady , reason = $reason")
        when (reason) {
            Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST -> L.i("USER_REQUEST")
            Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS -> L.i("AUDIO_FOCUS_LOSS")
            Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY -> L.i("AUDIO_BECOMING_NOISY")
            Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE -> L.i("REMOTE")
            Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM -> L.i("END_OF_MEDIA_ITEM")
        }
    }

    /**
     * STATE_ENDED asks the queue manager to advance, which in turn calls onCurrentMediaReady for
     * the next item or onQueueIsEnd. BUFFERING and READY refresh the notification, and IDLE and
     * ENDED log the current item.
     */
    override fun onPlaybackStateChanged(state: Int) {
        L.i("Player.EventListener , state = ${getPlayerState(state)}")
        when (state) {
            Player.STATE_IDLE -> {
                logPlayerState()
            }
            Player.STATE_BUFFERING, Player.STATE_READY -> {
                notificationManager.showNotificationForPlayer(currentPlayer)
            }
            Player.STATE_ENDED -> {
                queueManager.autoSkipToNext()
                logPlayerState()
            }

        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        L.w("error = $error")
        when (error.type) {
            // Each case reads the exception that matches the error type.
            ExoPlaybackException.TYPE_SOURCE -> L.w("TYPE_SOURCE : ${error.sourceException.message}")
            ExoPlaybackException.TYPE_RENDERER -> L.w("TYPE_RENDERER : ${error.rendererException.message}")
            ExoPlaybackException.TYPE_UNEXPECTED -> L.w("TYPE_UNEXPECTED : ${error.unexpectedException.message}")
            ExoPlaybackException.TYPE_REMOTE -> L.w("TYPE_REMOTE : ${error.message}")
        }

        // Posted as a sticky event, so a UI that subscribes later still receives the message,
        // which is formatted with the numeric error type.
        EventBus.getDefault().postSticky(InnerMediaEvent(getString(R.string.default_player_error_message, error.type)))
    }

    /**
     * The queue manager reached the end without a next item, so whichever player is current is
     * stopped and cleared.
     */
    override fun onQueueIsEnd() {
        L.p()
        stopPlayback()
    }

    /**
     * When the app's task is swiped away, local playback stops and the timer is cancelled. Cast
     * playback keeps going, and the service job stays alive while casting.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        L.p()
        if (currentPlayer is ExoPlayer) {
            stopPlayback()
        }
        TimerHelper.cancel(this)
        if (currentPlayer is ExoPlayer) cancelServiceJob()
    }

    /**
     * Logs nothing when the player has no current item, for example after stopPlayback cleared it.
     */
    fun logPlayerState() {
        currentPlayer.currentMediaItem?.let {mediaItem ->
            L.i("mediaId = ${mediaItem.mediaId}")
            L.i("mediaMetadata.title = ${mediaItem.mediaMetadata.title}")
            L.i("playbackProperties.uri = ${mediaItem.playbackProperties?.uri.toString()}")
            L.i("currentPlayer.currentPosition = ${currentPlayer.currentPosition}")
            L.i("speed = ${currentPlayer.playbackParameters.speed}")
            L.i("duration = ${currentPlayer.duration}")
            L.i("playbackState = ${currentPlayer.playbackState}")
        }
    }

    /**
     * Only the first search hit is used. Its album id is looked up through AlbumInfoManager, which
     * calls back into the same anonymous object; that is why the object implements both callback
     * interfaces. An empty hit list only shows a toast.
     */
    fun searchAlbum(query: String, isFromGoogle: Boolean) {
        L.p()
        VoiceSearchAlbumUseCase(
            this,
            isFromGoogle
        )
            .search(query, false, object :
                SingleSearchUseCase.Callback<AlbumItem>,
                AlbumInfoManager.Callback {

                override fun onListUpdate(list: ArrayList<AlbumItem>) {
                    if (list.isEmpty()) {
                        Toast.makeText(this@MediaService, "抱歉，找不到您想聽的內容", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        val albumItem = list[0]
                        val albumId = albumItem.albumId
                        AlbumInfoManager.getInstance(this@MediaService).execute(albumId, this)
                    }
                }
                override fun onListEnd() {
                }

                override fun onGetAlbumInfoSuccess() {
                    // The album is read back from the manager singleton rather than passed in the
                    // callback, and a null album queues nothing.
                    val albumInfo = AlbumInfoManager.getInstance(this@MediaService).album
                    albumInfo?.let {
                        val musicMediaUseCase = MusicMediaUseCase(
                                albumInfo.albumName, albumInfo.songList.toMusicList().toMutableList())
                        // Queues the album's songs from the first track and replaces the current
                        // queue.
                        queueManager.updateQueue(musicMediaUseCase, 0, SparseArray<String>().apply { append(50, null) })
                    }
                }

                override fun onGetAlbumInfoError() {
                    Toast.makeText(this@MediaService, "抱歉，找不到您想聽的專輯", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Takes the first singer hit, fetches that singer's info through SingerInfoApi, and on success
     * queues the popular songs from index 0. A null singer name becomes an empty queue title.
     */
    fun searchSinger(query: String, isFromGoogle: Boolean) {
        L.p()
        VoiceSearchSingerUseCase(
            this,
            isFromGoogle
        )
            .search(query, false, object :
                SingleSearchUseCase.Callback<Singer>, VolleyRequest.ApiCallback {

                override fun onListUpdate(list: ArrayList<Singer>) {
                    if (list.isEmpty()) {
                        Toast.makeText(this@MediaService, "抱歉，找不到您想聽的內容", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        val singer = list[0]
                        val singerId = singer.id
                        SingerInfoApi.getSingerInfo(this@MediaService, singerId, this)
                    }
                }

                override fun onResponse(jsonObject: JSONObject?, result: String?, desc: String?, error: VolleyError?) {
                    // Only the result code "00" counts as success; any other code, null included,
                    // shows the not-found toast.
                    if (result != "00") {
                        Toast.makeText(this@MediaService, "抱歉，找不到您想聽的歌手", Toast.LENGTH_SHORT)
                                .show()
                    } else {
                        SingerInfoApi.parserSingerItem(jsonObject)?.let {
                            it.popularDemand?.let { songItemList ->
                                 val musicMediaUseCase = MusicMediaUseCase(
                                         it.singerName ?: "", songItemList.toMusicList().toMutableList())
                                 queueManager.updateQueue(musicMediaUseCase, 0, SparseArray<String>().apply { append(49, null) })
                            }

                        }
                    }
                }

                override fun onListEnd() {
                }
            })
    }

    /**
     * Queues the whole hit list, in search order, from the first song.
     */
    fun searchSong(query: String, isFromGoogle: Boolean) {
        L.p()
        VoiceSearchSongUseCase(
            this,
            isFromGoogle
        )
            .search(query, false, object :
                SingleSearchUseCase.Callback<SongItem>{

                override fun onListUpdate(list: ArrayList<SongItem>) {
                    if (list.isEmpty()) {
                        Toast.makeText(this@MediaService, "抱歉，找不到您想聽的內容", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        val musicMediaUseCase = MusicMediaUseCase(
                                "搜尋結果", list.toMusicList().toMutableList())
                        queueManager.updateQueue(musicMediaUseCase, 0, SparseArray<String>().apply { append(48, null) })
                    }
                }

                override fun onListEnd() {
                }
            })
    }

    /**
     * Seeks relative to the current position and clamps the target into [0, duration]. For
     * example, 10000 - 15000 = -5000 becomes 0, and 170000 + 15000 with a duration of 180000
     * becomes 180000. When the duration is C.TIME_UNSET only the lower bound applies. The log
     * manager is told before the seek so that it can treat the jump as a seek rather than as
     * played time.
     */
    fun seekBy(player: Player, offsetMs: Long) {
        L.i("offsetMs = $offsetMs")
        player.apply {
            var newPosition = currentPosition + offsetMs
            val duration = duration
            if (duration != C.TIME_UNSET) {
                newPosition = Math.min(newPosition, duration)
            }
            newPosition = max(newPosition, 0L)
            mediaLogManager.onSeekStart()
            seekTo(newPosition)
        }

    }

    /**
     * Stop alone would keep the item and allow a restart with prepare; clearing the items as well
     * leaves the player idle and empty until the queue manager loads something again.
     */
    fun stopPlayback() {
        currentPlayer.stop()
        currentPlayer.clearMediaItems()
    }

    fun storeQueue() {
        L.p()
        // The save runs in the service scope, so it is skipped once serviceJob has been cancelled.
        serviceScope.launch{
            queueManager.storeQueue()
        }
    }

    /**
     * Handles the commands the session receives from controllers, the notification and voice
     * assistants. Skip and queue commands go to the Cast player's own queue while casting and
     * through the queue manager otherwise.
     */
    inner class MediaSessionCallback : MediaSessionCompat.Callback() {

        override fun onPlay() {
            super.onPlay()
            L.i("")
            currentPlayer.play()
        }

        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            super.onPlayFromSearch(query, extras)
            L.d("query = $query, extras = $extras")

            if (extras != null) {
                extras.keySet()?.forEach { key ->
                    L.d(TAG, "Key = $key , Content = ${extras[key]}")
                }
            }

            // The checks below run in order, so a request that counts as isAny never reaches the
            // song, album or artist branches.
            val searchParams = VoiceSearchParams(query, extras)
            L.d("VoiceSearchParams = $searchParams")
            when {
                searchParams.isAny -> {
                    // A podcast queue is replaced by board 999, loaded shuffled by default.
                    // Otherwise an idle or ended player resumes the queue at the current index, or
                    // loads that board when the queue is empty; a READY player just resumes, and a
                    // buffering player is left alone.
                    if (queueManager.useCase is PodcastMediaUseCase) {
                        this@MediaService.loadBoard(999, "dailyupnewsong", this)
                    } else {
                        when (currentPlayer.playbackState) {
                            Player.STATE_IDLE, Player.STATE_ENDED -> {
                                queueManager.queue.value?.let { queue ->
                                    if (queue.isNotEmpty()) {
                                        queueManager.skipToQueueItem(queueManager.currentIndex)
                                    } else {
                                        this@MediaService.loadBoard(999, "dailyupnewsong", this@MediaSessionCallback)
                                    }
                                }
                            }
                            else -> {
                                if (currentPlayer.playbackState == Player.STATE_READY) {
                                    onPlay()
                                }
                            }
                        }
                    }
                }
                searchParams.isUnstructured || searchParams.isSongFocus -> {
                    // With both song and artist known, the query is "artist song", so artist "A"
                    // and song "B" search "A B". With only the song it is searched alone, and with
                    // no song nothing happens.
                    when (searchParams.song != null && searchParams.artist != null) {
                        true -> {
                            val searchQuery = String.format("%s %s", searchParams.artist, searchParams.song)
                            this@MediaService.searchSong(searchQuery, searchParams.isFromGoogle)
                        }
                        else -> {
                            searchParams.song?.let {
                                this@MediaService.searchSong(it, searchParams.isFromGoogle)
                            }
                        }
                    }
                }
                searchParams.isAlbumFocus -> {
                    // Falls back to the raw query, and to an empty string when both are null.
                    this@MediaService.searchAlbum((searchParams.album ?: query) ?: "", searchParams.isFromGoogle)
                }
                searchParams.isArtistFocus -> {
                    this@MediaService.searchSinger((searchParams.artist ?: query) ?: "", searchParams.isFromGoogle)
                }
                else -> {
                    query?.let {
                        this@MediaService.searchSong(it, searchParams.isFromGoogle)
                    }
                }
            }
        }

        override fun onCustomAction(action: String?, extras: Bundle?) {
            super.onCustomAction(action, extras)
            L.i("action = $action")
            when(action) {
                ACTION_KEY_REWIND -> onRewind()
                ACTION_KEY_FAST_FORWARD -> onFastForward()
                // Ending the session with stopCasting set to true stops the receiver; the Cast
                // framework then reports the session as unavailable, which switches back to the
                // local player.
                ACTION_KEY_STOP_CASTING -> castPlayer?.let { CastContext.getSharedInstance(this@MediaService).sessionManager.endCurrentSession(true) }
                ACTION_KEY_ADD_MUSIC -> {
                    mediaSessionConnector.doCustomActionAddMusic()
                }
                ACTION_KEY_SET_SPEED -> {
                    // The speed is saved in the preferences and in Setting so that later podcast
                    // restores use it, and it is applied at once to the current player.
                    extras?.getFloat(BUNDLE_KEY_SPEED)?.let {
                        GarlavioPreferences.getInstance().setPlaybackSpeed(it)
                        Setting.podcastPlaybackSpeed = it
                        onSetPlaybackSpeed(it)
                    }
                }
                ACTION_KEY_SET_QUEUE_RULE -> {
                    mediaSessionConnector.doCustomActionSetQueueRule()
                }
                ACTION_KEY_SET_VOLUME -> {
                    extras?.getInt(BUNDLE_KEY_VOLUME)?.let {
                        // Volume is only set on the local player; while casting the request is
                        // ignored.
                        if (currentPlayer == exoPlayer) {
                            (exoPlayer as SimpleExoPlayer).setDeviceVolume(it)
                        }
                    }
                }
                ACTION_KEY_UNCOLLECTED_PODCAST, ACTION_KEY_COLLECT_PODCAST -> {
                    L.p()
                }
            }
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            super.onPlayFromMediaId(mediaId, extras)
            L.i("mediaId = $mediaId")
            mediaId?.let {
                // The media id is a JSON object: "media" holds a string resource id that picks the
                // branch, "index" is the start position, and "list_id" and "list_name" name a
                // list. optInt gives 0 and optString gives "" when a key is missing.
                val json = JSONObject(mediaId)
                val media = json.optInt("media")
                val index = json.optInt("index")
                val listId = json.optString("list_id")
                val listName = json.optString("list_name")

                L.d(getString(media))
                when (media) {
                    R.string.downloaded_songs -> {
                        // Reuses the song list MediaItemManager last built for browsing, and
                        // starts only if the index is in range: with 5 songs, index 3 starts at
                        // the fourth song and index 5 does nothing. Playback is stopped and the
                        // speed reset to 1 before the new queue is set.
                        MediaItemManager.getInstance(this@MediaService).getSongItems()?.let { songItems ->
                            if (songItems.isNotEmpty() && index >= 0 && index < songItems.size) {
                                onStop()
                                onSetPlaybackSpeed(1f)
                                val musicMediaUseCase = MusicMediaUseCase(getString(media), songItems.toMusicList().toMutableList())
                                queueManager.updateQueue(musicMediaUseCase, index, SparseArray<String>().apply { append(23, null) })
                            }
                        }
                    }
                    R.string.my_music_list -> {
                        // Offline, only the list's downloaded songs are queued. Playback always
                        // starts at the first song, and the index is not used.
                        val songList = if (MediaItemManager.isOffline()) {
                            MusicListManager.getInstance(this@MediaService).queryMusicListDownloadedSongs(listId)
                        } else {
                            MusicListManager.getInstance(this@MediaService).queryMusicListSongs(listId)
                        }
                        songList?.let {
                            if (it.isNotEmpty()) {
                                onStop()
                                onSetPlaybackSpeed(1f)
                                val musicMediaUseCase = MusicMediaUseCase(listName, it.toMusicList().toMutableList())
                                queueManager.updateQueue(musicMediaUseCase, 0, SparseArray<String>().apply { append(23, null) })
                            }
                        }
                    }
                    R.string.collected_songs -> {
                        MediaItemManager.getInstance(this@MediaService).getSongItems()?.let { songItems ->
                            if (songItems.isNotEmpty() && index >= 0 && index < songItems.size) {
                                onStop()
                                onSetPlaybackSpeed(1f)
                                val musicMediaUseCase = MusicMediaUseCase(getString(media), songItems.toMusicList().toMutableList())
                                queueManager.updateQueue(musicMediaUseCase, index, SparseArray<String>().apply { append(23, null) })
                            }
                        }
                    }
                    R.string.my_favorite -> {
                        MediaItemManager.getInstance(this@MediaService).getSongItems()?.let { songItems ->
                            if (songItems.isNotEmpty() && index >= 0 && index < songItems.size) {
                                onStop()
                                onSetPlaybackSpeed(1f)
                                val musicMediaUseCase = MusicMediaUseCase(getString(media), songItems.toMusicList().toMutableList())
                                queueManager.updateQueue(musicMediaUseCase, index, SparseArray<String>().apply { append(23, null) })
                            }
                        }
                    }
                    R.string.radio -> {
                        // Requires the "F1008" permission. The station is looked up by index, and
                        // its recommended songs are fetched asynchronously.
                        if (Permission.checkPermission("F1008")) {
                            Toast.makeText(this@MediaService, "正在開始準備音樂電台...", Toast.LENGTH_SHORT).show()
                            MediaItemManager.getInstance(this@MediaService).getStation(index).let { station ->

                                val repository = get<RadioRepository>()
                                repository.getRecommendSongs(station.type, station.id, station.name, object : RadioRepository.Callback{
                                    override fun onSuccess(pair: Pair<Radio, List<Music>>) {
                                        L.i("size = ${pair.second.size}")
                                        // RadioHelper records the station with the first song's
                                        // artist. An empty song list records it with an empty
                                        // artist and queues nothing, so the current playback keeps
                                        // going.
                                        if (pair.second.isNotEmpty()) {
                                            RadioHelper.setRadio(pair.first, pair.second[0].artistName)
                                            this@MediaSessionCallback.onStop()
                                            this@MediaSessionCallback.onSetPlaybackSpeed(1f)

                                            queueManager.updateQueue(RadioUseCase(pair.first.fullName, pair.second.toMutableList()), 0, pair.first.toPlaySource())
                                        } else {
                                            RadioHelper.setRadio(pair.first, "")
                                        }
                                    }

                                    override fun onFailure(message: String) {
                                        Toast.makeText(this@MediaService, message, Toast.LENGTH_SHORT).show()
                                    }
                                })
                            }
                        }
                    }
                    R.string.title_theme -> {
                        val contentManager = ThemeSongListContentManager.getInstance(this@MediaService)
                        // The content callback receives this session callback and the service, so
                        // it can queue the theme list once it has loaded.
                        contentManager.executeBySongListId(PlayFromMediaIdContentCallback(contentManager, this, this@MediaService), listId, "xml", "0", false)
                    }
                    R.string.boards -> {
                        // getInt and getString, unlike the opt methods, throw when the key is
                        // missing, so board ids must carry both "tag_id" and "board_type". Boards
                        // picked from the menu play unshuffled.
                        val boardId = json.getInt("tag_id")
                        val boardType: String = json.getString("board_type")
                        loadBoard(boardId, boardType, this, false)
                    }
                    else -> {
                        L.p()
                    }
                }
            }
        }

        override fun onPause() {
            super.onPause()
            L.i("")
            currentPlayer.pause()
        }

        /**
         * While casting, the Cast player moves through its own queue. Locally the player is paused
         * first, and the queue manager later loads the next item through onCurrentMediaReady.
         */
        override fun onSkipToNext() {
            super.onSkipToNext()
            L.i("")
            when (currentPlayer) {
                is EzCastPlayer -> castPlayer?.next()
                else -> {
                    currentPlayer.pause()
                    queueManager.skipToNext(false)
                }
            }
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
            L.i("")
            when (currentPlayer) {
                is EzCastPlayer -> castPlayer?.previous()
                else -> {
                    currentPlayer.pause()
                    queueManager.skipToPrevious(false)
                }
            }
        }

        /**
         * Only the local player is stopped; a stop request while casting leaves the receiver
         * playing.
         */
        override fun onStop() {
            super.onStop()
            L.i("")
            if (currentPlayer is ExoPlayer) {
                stopPlayback()
            }
        }

        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            L.i("pos = $pos")
            // As in seekBy, the log manager is told about the seek before it happens.
            mediaLogManager.onSeekStart()
            currentPlayer.seekTo(pos)
        }

        /**
         * The queue item id is used as a position in the queue. The Cast player seeks to that item
         * at 0 ms; locally the player is cleared and the queue manager loads the item.
         */
        override fun onSkipToQueueItem(id: Long) {
            super.onSkipToQueueItem(id)
            L.i("id = $id")
            when (currentPlayer) {
                is EzCastPlayer -> {
                    castPlayer?.seekTo(id.toInt(), 0L)
                }
                else -> {
                    stopPlayback()
                    queueManager.skipToQueueItem(id.toInt())
                }
            }
        }

        override fun onSetPlaybackSpeed(speed: Float) {
            super.onSetPlaybackSpeed(speed)
            L.i("speed = $speed")
            // Applies to whichever player is current, including the Cast player.
            currentPlayer.setPlaybackParameters(PlaybackParameters(speed))
        }

        override fun onRewind() {
            super.onRewind()
            L.i("")
            // Moves back 15 s, clamped at 0 by seekBy.
            seekBy(currentPlayer, -15000L)
        }

        override fun onFastForward() {
            super.onFastForward()
            L.i("")
            // Moves forward 15 s, clamped at the duration when the duration is known.
            seekBy(currentPlayer, +15000L)
        }

        override fun onSetRepeatMode(repeatMode: Int) {
            super.onSetRepeatMode(repeatMode)
            L.i("repeatMode = ${getReadableRepeatMode(repeatMode)}")
            // The queue manager owns the mode that decides the next item; the session is updated
            // directly and the playback state is invalidated, so controllers see the change at
            // once.
            queueManager.setRepeatMode(repeatMode)
            mediaSession.setRepeatMode(repeatMode)
            mediaSessionConnector.invalidateMediaSessionPlaybackState()
        }

        override fun onSetShuffleMode(shuffleMode: Int) {
            super.onSetShuffleMode(shuffleMode)
            L.i("shuffleMode = ${getReadableShuffleMode(shuffleMode)}")
            // Same flow as for the repeat mode: the queue manager decides the order, and the
            // session and playback state are refreshed right away.
            queueManager.setShuffleMode(shuffleMode)
            mediaSession.setShuffleMode(shuffleMode)
            mediaSessionConnector.invalidateMediaSessionPlaybackState()
        }

    }

    /**
     * Fetches a leaderboard's songs in the service scope and lets LeaderBoardPlaybackCollector
     * queue them through the given session callback. The shuffle default of true applies to
     * voice-search fallbacks, while onPlayFromMediaId passes false.
     */
    fun loadBoard(boardId: Int, boardName: String, callback: MediaSessionCallback, isShuffleMode: Boolean = true) {
        serviceScope.launch {
            val leaderBoardRepository: LeaderBoardRepository by inject()
            leaderBoardRepository.getSongBoard(boardId, boardName)
                ?.collect(LeaderBoardPlaybackCollector(callback, this@MediaService, isShuffleMode))
        }
    }

    /**
     * Installed only on a Cast player that was created successfully, so castPlayer is non-null
     * whenever these methods run.
     */
    inner class CastSessionListener: SessionAvailabilityListener {
        override fun onCastSessionAvailable() {
            L.p()
            FATracker.logEvent(this@MediaService, "點擊_Chromecast")
            queueManager.setCastSessionAvailable(true)
            // switchPlayer captures the local position first, so playback resumes on the receiver
            // at that point.
            switchPlayer(currentPlayer, castPlayer!!)
        }
        override fun onCastSessionUnavailable() {
            L.p()
            queueManager.setCastSessionAvailable(false)
            // switchPlayer only logs when the previous player is the Cast player, so no position
            // is carried back, and the local player waits for the next queue load.
            switchPlayer(currentPlayer, exoPlayer)
        }

    }

}
