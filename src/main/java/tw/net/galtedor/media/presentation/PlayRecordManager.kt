/*
 * Listens to an ExoPlayer player and saves the current item's playback progress to the local
 * podcast repository. setPlayer attaches the listener. onTracksChanged stores the queue's current
 * item as currentMetadata and updates the queue's play record. When playback starts or stops, or
 * the player goes idle or ends, reportPlayInfo runs if that metadata's audio type is 2. It reads
 * duration and position from the player, passes the duration to a podcast use case if one is
 * active, and writes duration, position and a finished flag to the repository.
 */
package tw.net.galtedor.media.presentation

import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import org.koin.java.KoinJavaComponent.inject
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.data.LocalPodcastRepository
import tw.net.galtedor.media.domain.QueueManager
import tw.net.galtedor.media.domain.usecase.PodcastMediaUseCase
import tw.net.galtedor.media.extensions.getPlayerState

class PlayRecordManager(private val queueManager: QueueManager) : Player.EventListener {

    private var player: Player? = null
    private var currentMetadata: MediaMetadataCompat? = null
    /**
     * Resolved from Koin on the first getPodcastRepository call, not at construction.
     */
    private val podcastRepository: Lazy<LocalPodcastRepository> = inject(LocalPodcastRepository::class.java)

    fun reportPlayInfo() {
        player?.currentMediaItem?.also {
            L.d("duration = ${player?.duration}" +
                    " , currentPosition = ${player?.currentPosition}")

            val totalTime = player?.duration ?: 0
            val currentTime = player?.currentPosition ?: 0
            val remainedTime = totalTime - currentTime
            // Counts as finished when less than one second remains, e.g. duration 60000 and
            // position 59500 leave 500, so true; a non-positive duration never counts as finished.
            val finished = (totalTime > 0 && remainedTime < 1000)

            L.d("finished = $finished")

            queueManager.useCase?.also { mediaUseCase ->
                if (mediaUseCase is PodcastMediaUseCase) {
                    // Only a podcast use case keeps the duration in its queue; other use cases
                    // skip this step.
                    mediaUseCase.updateDurationToMediaQueue(it.mediaId, player!!.duration)
                }
            }
            getPodcastRepository().updatePlayInfo(it.mediaId, player!!.duration, currentTime, finished)
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        L.d("isPlaying = $isPlaying")
        currentMetadata?.also { metadata ->
            L.d(
                "metadata id = ${metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""}" +
                        " , type = ${metadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt()}" +
                        " , title = ${metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)}"
            )
            // Only audio type 2 reports progress when playback starts or stops.
            if (metadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt() == 2) {
                reportPlayInfo()
            }
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        L.i("player state = ${getPlayerState(state)}")

        if (state == Player.STATE_IDLE || state == Player.STATE_ENDED) {
            currentMetadata?.also { metadata ->
                L.d(
                    "metadata id = ${metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""}" +
                            " , type = ${metadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt()}" +
                            " , title = ${metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)}"
                )
                if (metadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt() == 2) {
                    reportPlayInfo()
                }
            }
            // Cleared so later state changes report nothing until onTracksChanged sets metadata
            // for a new item.
            currentMetadata = null
        }
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        L.p()

        player?.currentMediaItem?.also {
            L.d("media id = ${it.mediaId} , title = ${it.mediaMetadata.title}")

            // Snapshot that later callbacks use to decide whether to report.
            currentMetadata = queueManager.currentQueueItem
            L.d(
                "metadata id = ${currentMetadata?.let { metadata -> metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "" }}" +
                        " , type = ${currentMetadata?.getLong("tw.net.galtedor.media.extensions.metadata.audio_type")?.toInt()}" +
                        " , title = ${currentMetadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE)}"
            )
            queueManager.updatePlayRecord(it.mediaId)
        }
    }

    fun setPlayer(player: Player?) {
        // Detach from the old player first so its events stop arriving here; passing null only
        // detaches.
        this.player?.removeListener(this)

        this.player = player
        this.player?.addListener(this)
    }

    fun getPodcastRepository(): LocalPodcastRepository {
        return podcastRepository.value
    }
}
