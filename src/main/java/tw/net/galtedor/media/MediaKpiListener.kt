/*
 * Reports the current queue item's playback start-up time and playback failures as KPI records by
 * listening to player analytics events. onTimelineChanged starts a measurement by setting
 * waitingForAudio and recording loadStartTime. The next onAudioPositionAdvancing ends it, computes
 * the elapsed time and, for slow streamed items, saves a music or podcast record. onPlayerError
 * separately saves a failure record chosen by the item's audio type and by whether it is cached,
 * downloaded or streamed. All metadata is read from queueManager.currentQueueItem at the moment of
 * each event.
 */
package tw.net.galtedor.media

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import java.io.IOException
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.log.kpi.KpiLogManager
import tw.net.galtedor.log.kpi.KpiLogRepository
import tw.net.galtedor.media.domain.QueueManager

/**
 * The context is only passed on to KpiLogManager, and the two public fields are written from
 * different callbacks and together hold the start-up measurement state.
 */
class MediaKpiListener(
    private val context: Context,
    private val queueManager: QueueManager
) : AnalyticsListener {

    /**
     * True from a timeline change until the first audio position advance, and while it is true
     * loadStartTime holds the start of the measurement.
     */
    var waitingForAudio = false
    /**
     * Taken from EventTime.realtimeMs, so it uses the same clock as the value it is later
     * subtracted from.
     */
    var loadStartTime = 0L

    override fun onAudioPositionAdvancing(
        eventTime: AnalyticsListener.EventTime,
        playoutStartSystemTimeMs: Long
    ) {
        // Only the first advance after a measurement starts is used, because later advances see
        // false and do nothing.
        if (waitingForAudio) {
            L.d("eventTime.realtimeMs = ${eventTime.realtimeMs}")

            // Cleared before any reporting, so a repeated callback cannot save a second record for
            // the same start.
            waitingForAudio = false
            // For example, a loadStartTime of 10000 and a first advance at 12500 give an
            // elapsedTime of 2500 ms.
            val elapsedTime = eventTime.realtimeMs - loadStartTime

            L.d("elapsedTime = $elapsedTime")

            val mediaMetadata = queueManager.currentQueueItem
            L.d("title = ${mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)}")

            // getLong returns 0 for a missing key, so an absent flag counts as false, and only a
            // stored value of exactly 1 counts as true.
            val isCached =
                mediaMetadata.getLong("tw.net.galtedor.media.extensions.metadata.is_cached").toInt() == 1
            L.d("isCached = $isCached")

            val isDownloaded =
                mediaMetadata.getLong("tw.net.galtedor.media.extensions.metadata.is_downloaded").toInt() == 1
            L.d("isDownloaded = $isDownloaded")

            // Only streamed items that took longer than the time bound to start are reported
            if (!isCached && !isDownloaded && elapsedTime > KpiLogRepository.getTimeBound())  {
                // Audio types other than 1 and 2 match no branch, so nothing is saved for them.
                when (mediaMetadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt()) {
                    1 -> {
                        val isTrial =
                            (mediaMetadata.getLong("tw.net.galtedor.media.extensions.metadata.is_trial").toInt() == 1)
                        L.d("isTrial = $isTrial")

                        val audioQuality =
                            mediaMetadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_quality").toInt()
                        L.d("audioQuality = $audioQuality")

                        KpiLogManager.getInstance().saveMusicGetOnceOverTime(
                            context,
                            mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                            elapsedTime.toDouble(),
                            "",
                            isTrial,
                            audioQuality
                        )
                    }
                    2 -> {
                        L.d("source = ${mediaMetadata.getString("tw.net.galtedor.media.extensions.metadata.source")}")

                        KpiLogManager.getInstance().savePodcastGetOnceOverTime(
                            context,
                            11,
                            mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                            mediaMetadata.getString("tw.net.galtedor.media.extensions.metadata.source"),
                            elapsedTime.toDouble(),
                            ""
                        )
                    }
                }
            }
        }
    }

    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        // Load errors are only logged here, and failure records come from onPlayerError.
        L.w("uri = ${loadEventInfo.uri}")
    }

    override fun onPlayerError(
        eventTime: AnalyticsListener.EventTime,
        error: ExoPlaybackException
    ) {
        L.w("error = $error")
        // Each typed exception accessor is read only in the branch for its own type, because those
        // accessors check the error type. Other types get only the general line above.
        when (error.type) {
            ExoPlaybackException.TYPE_RENDERER -> {
                L.w("TYPE_RENDERER : ${error.rendererException.message}")
            }
            ExoPlaybackException.TYPE_UNEXPECTED -> {
                L.w("TYPE_UNEXPECTED : ${error.unexpectedException.message}")
            }
            ExoPlaybackException.TYPE_REMOTE -> {
                L.w("TYPE_REMOTE : ${error.message}")
            }
            ExoPlaybackException.TYPE_SOURCE -> {
                L.w("TYPE_SOURCE : ${error.sourceException.message}")
            }
        }

        // This runs on every player error whatever the value of waitingForAudio, and it leaves
        // that field unchanged.
        val mediaMetadata = queueManager.currentQueueItem
        L.d("title = ${mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)}")

        val isCached =
            mediaMetadata.getLong("tw.net.galtedor.media.extensions.metadata.is_cached").toInt() == 1
        L.d("isCached = $isCached")

        val isDownloaded =
            mediaMetadata.getLong("tw.net.galtedor.media.extensions.metadata.is_downloaded").toInt() == 1
        L.d("isDownloaded = $isDownloaded")

        // In each audio type the cached check comes first, so an item flagged both cached and
        // downloaded is reported as cached, and only an item with neither flag reaches the
        // streamed branch.
        when (mediaMetadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt()) {
            1 -> {
                if (isCached) {
                    // Because toString is called on a nullable cause, an error with no cause
                    // passes the text "null" rather than a null value.
                    KpiLogManager.getInstance().saveGetSongFailLog(
                        context,
                        3,
                        0,
                        mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                        null,
                        null,
                        error.cause.toString(),
                        null
                    )
                } else if (isDownloaded) {
                    KpiLogManager.getInstance().saveGetSongFailLog(
                        context,
                        4,
                        0,
                        mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                        null,
                        null,
                        error.cause.toString(),
                        null
                    )
                } else {
                    // The trial and quality flags are read only for streamed music, and the cached
                    // and downloaded records above do not carry them.
                    val isTrial =
                        (mediaMetadata.getLong("tw.net.galtedor.media.extensions.metadata.is_trial").toInt() == 1)

                    val audioQuality =
                        mediaMetadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_quality").toInt()

                    KpiLogManager.getInstance().saveGetOnceFailLog(
                        context,
                        1,
                        mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                        "99",
                        null,
                        error.cause.toString(),
                        null,
                        isTrial,
                        audioQuality
                    )
                }
            }
            2 -> {
                if (isCached) {
                    KpiLogManager.getInstance().saveGetSongFailLog(
                        context,
                        31,
                        0,
                        mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                        null,
                        null,
                        error.cause.toString(),
                        null
                    )
                } else if (isDownloaded) {
                    KpiLogManager.getInstance().saveGetSongFailLog(
                        context,
                        41,
                        0,
                        mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                        null,
                        null,
                        error.cause.toString(),
                        null
                    )
                } else {
                    // The source is passed as getString returns it, so it is null when the
                    // metadata has no source key.
                    KpiLogManager.getInstance().savePodcastGetOnceFail(
                        context,
                        11,
                        mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                        mediaMetadata.getString("tw.net.galtedor.media.extensions.metadata.source"),
                        "99",
                        null,
                        error.cause.toString(),
                        null
                    )
                }
            }
        }
    }

    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
        L.d("reason = $reason")

        // While already waiting for audio, a timeline change with reason 1 does not restart the measurement
        if (waitingForAudio && reason == 1) return

        // Any other timeline change, or any change while no measurement is running, restarts the
        // measurement from this event's time and drops an earlier unfinished one.
        waitingForAudio = true
        loadStartTime = eventTime.realtimeMs

        L.d("loadStartTime = $loadStartTime")
    }

}
