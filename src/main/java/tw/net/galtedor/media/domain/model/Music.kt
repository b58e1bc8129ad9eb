/*
 * Music describes one playable track: its media URI, start position, artwork, artist and album
 * details, a quality level and trial, cached and downloaded flags. It extends Audio, passing its
 * id, URI, start position, thumbnail and image up to the parent. toMetadata copies these values
 * into a MediaMetadataCompat, using standard android.media.metadata keys where one exists and
 * custom keys in the app's own namespace for the rest.
 */
package tw.net.galtedor.media.domain.model

import android.support.v4.media.MediaMetadataCompat
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class Music(
    override val id: String,
    override var uriString: String = "",
    override var startPosition: Long = 0,
    val name: String = "",
    override var thumbnail: String = "",
    override var image: String = "",
    val artistId: String = "",
    val artistName: String = "",
    val artistImage: String = "",
    val albumId: String = "",
    val albumName: String = "",
    val payMessage: String = "",
    var audioQuality: Int = 1,
    val isTrial: Boolean = false
) : Audio(id, uriString, startPosition, thumbnail, image) {
    /**
     * Builds a new metadata object on each call from the current field values, so later changes to
     * the var fields show up only in metadata built afterwards.
     */
    override fun toMetadata(): MediaMetadataCompat {
        return MediaMetadataCompat.Builder().apply {
            putLong("tw.net.galtedor.media.extensions.metadata.audio_type", 1L)
            putString("android.media.metadata.MEDIA_ID", id)
            putString("android.media.metadata.MEDIA_URI", uriString)
            putLong("tw.net.galtedor.media.extensions.metadata.start_position", startPosition)
            // The name is stored under both TITLE and DISPLAY_TITLE, so readers of either key get
            // the same text.
            putString("android.media.metadata.TITLE", name)
            putString("android.media.metadata.DISPLAY_TITLE", name)
            putString("android.media.metadata.DISPLAY_ICON_URI", thumbnail)
            putString("android.media.metadata.ALBUM_ART_URI", image)
            putString("tw.net.galtedor.media.extensions.metadata.artist_id", artistId)
            putString("android.media.metadata.ARTIST", artistName)
            // The artist name is also written as DISPLAY_SUBTITLE.
            putString("android.media.metadata.DISPLAY_SUBTITLE", artistName)
            putString("tw.net.galtedor.media.extensions.metadata.artist_art_uri", artistImage)
            putString("tw.net.galtedor.media.extensions.metadata.album_id", albumId)
            putString("android.media.metadata.ALBUM", albumName)
            // The quality is widened to Long because the builder stores numbers only through
            // putLong.
            putLong("tw.net.galtedor.media.extensions.metadata.audio_quality", audioQuality.toLong())
            // Flags are encoded as 1L for true and 0L for false, and each flag key is written in
            // both cases.
            if (isTrial) {
                putLong("tw.net.galtedor.media.extensions.metadata.is_trial", 1L)
            } else {
                putLong("tw.net.galtedor.media.extensions.metadata.is_trial", 0L)
            }
            // cached and downloaded come from Audio and are read at the time of the call.
            if (cached) {
                putLong("tw.net.galtedor.media.extensions.metadata.is_cached", 1L)
            } else {
                putLong("tw.net.galtedor.media.extensions.metadata.is_cached", 0L)
            }
            if (downloaded) {
                putLong("tw.net.galtedor.media.extensions.metadata.is_downloaded", 1L)
            } else {
                putLong("tw.net.galtedor.media.extensions.metadata.is_downloaded", 0L)
            }
        }.build()
    }
}
