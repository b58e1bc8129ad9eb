/*
 * Models albums as Parcelable data classes: Album is a summary with non-null strings, while the
 * nested AlbumInfo and Song allow null in every field, and AlbumInfo holds its Song list.
 */
package tw.net.galtedor.newrelease.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Album(
    var albumId: String,
    var albumName: String,
    var albumPicLarge: String,
    var albumPicSmall: String,
    var singerId: String,
    var singerName: String,
) : Parcelable {

    /**
     * Nullable copy of Album's fields plus release, description and songs.
     */
    @Parcelize
    data class AlbumInfo(
        var albumId: String?,
        var albumName: String?,
        var albumPicLarge: String?,
        var albumPicSmall: String?,
        var singerId: String?,
        var singerName: String?,
        var albumRelease: String?,
        var description: String?,
        var songs: List<Song>?,
    ) : Parcelable

    /**
     * Each song repeats its singer and album fields.
     */
    @Parcelize
    data class Song(
        var songId: String?,
        var songName: String?,
        var singerId: String?,
        var singerName: String?,
        var singerPicPath: String?,
        var albumId: String?,
        var albumName: String?,
        var albumPicSmall: String?,
        var albumPicLarge: String?,
    ) : Parcelable
}
