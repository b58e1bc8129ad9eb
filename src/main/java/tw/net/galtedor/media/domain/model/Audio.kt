package tw.net.galtedor.media.domain.model

import android.support.v4.media.MediaMetadataCompat

/**
 * A playable item of the queue: [Music] or [Podcast]. cached, downloaded and downloadedFileSize are
 * set by the local repositories once a local file is found.
 */
abstract class Audio(
    open val id: String,
    open var uriString: String,
    open var startPosition: Long,
    open var thumbnail: String,
    open var image: String
) {
    var cached: Boolean = false
    var downloaded: Boolean = false
    open var downloadedFileSize: Long = 0

    abstract fun toMetadata(): MediaMetadataCompat
}
