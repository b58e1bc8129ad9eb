package tw.net.galtedor.media.extensions

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import tw.net.galtedor.v10.`object`.SongItem

/**
 * Metadata of no media: every reader gets "" or 0 from it.
 */
val EMPTY_METADATA: MediaMetadataCompat = MediaMetadataCompat.Builder()
    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
    .build()

val MediaMetadataCompat.id: String?
    get() = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

/**
 * A null or empty string gives [Uri.EMPTY].
 */
fun String?.toUri(): Uri = if (isNullOrEmpty()) Uri.EMPTY else Uri.parse(this)

/**
 * The song of music metadata (see Music.toMetadata), for the parts of the app that work on
 * [SongItem].
 */
fun MediaMetadataCompat.toSongItem(): SongItem = SongItem().also {
    it.songId = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
    it.songName = getString(MediaMetadataCompat.METADATA_KEY_TITLE)
    it.singerId = getString("tw.net.galtedor.media.extensions.metadata.artist_id")
    it.singerName = getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
    it.singerPicPath = getString("tw.net.galtedor.media.extensions.metadata.artist_art_uri")
    it.albumId = getString("tw.net.galtedor.media.extensions.metadata.album_id")
    it.albumName = getString(MediaMetadataCompat.METADATA_KEY_ALBUM)
    it.albumCoverPicPath = getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)
    it.thumbAlbumCoverPicPath = getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
    it.playUrl = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
    getLong("tw.net.galtedor.media.extensions.metadata.audio_quality").toInt()
        .takeIf { quality -> quality != 0 }?.let { quality -> it.quality = quality }
    it.cached = getLong("tw.net.galtedor.media.extensions.metadata.is_cached") == 1L
}

/**
 * The player's item of this metadata: its media id, its uri and its display title.
 */
fun MediaMetadataCompat.toMediaItem(): MediaItem = MediaItem.Builder()
    .setMediaId(getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "")
    .setUri(getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).toUri())
    .setMediaMetadata(
        MediaMetadata.Builder()
            .setTitle(getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE))
            .build()
    )
    .build()

/**
 * The session queue of a media queue; each item's id is its index.
 */
fun List<MediaMetadataCompat>.toMediaSessionQueue(): List<MediaSessionCompat.QueueItem> =
    mapIndexed { index, metadata -> MediaSessionCompat.QueueItem(metadata.description, index.toLong()) }
