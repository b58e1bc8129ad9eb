/*
 * Pairs optional media metadata with a mutable selection flag that starts unselected.
 */
package tw.net.galtedor.general.domain.model

import android.support.v4.media.MediaMetadataCompat

data class TrackSelector(
    val metadata: MediaMetadataCompat? = null,
    var selected: Boolean = false
)
