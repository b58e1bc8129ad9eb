/*
 * A podcast episode record that extends Audio, handing its id, uri, start position, thumbnail and
 * image up to the Audio constructor. toMetadata copies its fields into a MediaMetadataCompat under
 * standard keys and app-specific string keys, along with the inherited cached and downloaded
 * flags.
 */
package tw.net.galtedor.media.domain.model

import android.support.v4.media.MediaMetadataCompat

/**
 * Only id is required. Every other field defaults to an empty string or zero, except rating, which
 * defaults to the text "0".
 */
data class Podcast(
    override val id: String,
    override var uriString: String = "",
    override var startPosition: Long = 0,
    val name: String = "",
    override var thumbnail: String = "",
    override var image: String = "",
    var mediumImage: String = "",
    val authorId: String = "",
    val authorName: String = "",
    val channelId: String = "",
    val channelName: String = "",
    var duration: Long = 0,
    val description: String= "",
    val publishDate: Long = 0,
    val source: String = "",
    val shareLink: String = "",
    val rating: String = "0",
    override var downloadedFileSize: Long = 0
) : Audio(id, uriString, startPosition, thumbnail, image) {

    /**
     * A new metadata object is built on each call, so changes to var fields such as uriString or
     * duration show only in metadata built afterwards.
     */
    override fun toMetadata(): MediaMetadataCompat =
        MediaMetadataCompat.Builder().apply {
            // Audio type 2 marks a podcast
            putLong("tw.net.galtedor.media.extensions.metadata.audio_type", 2)
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, uriString)
            putLong("tw.net.galtedor.media.extensions.metadata.start_position", startPosition)
            // The name fills both the title and the display title keys.
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, name)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, name)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, thumbnail)
            putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, image)
            putString("tw.net.galtedor.media.extensions.metadata.author_id", authorId)
            putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, authorName)
            putString("tw.net.galtedor.media.extensions.metadata.channel_id", channelId)
            putString("tw.net.galtedor.media.extensions.metadata.channel", channelName)
            // The channel name is also reused as the display subtitle.
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, channelName)
            putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, description)
            putString("tw.net.galtedor.media.extensions.metadata.source", source)
            putString("tw.net.galtedor.media.extensions.metadata.share_link", shareLink)
            // Each flag is stored as a long, 1 or 0, and the key is written in both cases, so a
            // reader finds 0 rather than a missing key.
            if (cached) putLong("tw.net.galtedor.media.extensions.metadata.is_cached", 1)
            else putLong("tw.net.galtedor.media.extensions.metadata.is_cached", 0)
            if (downloaded) putLong("tw.net.galtedor.media.extensions.metadata.is_downloaded", 1)
            else putLong("tw.net.galtedor.media.extensions.metadata.is_downloaded", 0)
        }.build()
}
