package tw.net.galtedor.player.domain.model

import android.support.v4.media.MediaMetadataCompat

/**
 * A queue entry whose type is METADATA or FOOTER, carrying metadata or description.
 */
class QueueContent(
    val type: Int,
    val metadata: MediaMetadataCompat? = null,
    val description: String? = null
) {
    companion object {
        const val METADATA = 0
        const val FOOTER = 1
    }
}
