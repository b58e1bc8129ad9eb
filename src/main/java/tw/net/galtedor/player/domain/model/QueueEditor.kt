package tw.net.galtedor.player.domain.model

import android.support.v4.media.MediaMetadataCompat

/**
 * A mutable-selection queue entry typed METADATA or FOOTER, optionally holding track metadata.
 */
data class QueueEditor(
    val type: Int,
    val metadata: MediaMetadataCompat? = null,
    var selected: Boolean = false
) {
    companion object {
        const val METADATA = 0
        const val FOOTER = 1
    }
}
