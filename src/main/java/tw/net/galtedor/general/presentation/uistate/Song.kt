/*
 * Holds one song's display data as a SongItem list entry. It is Parcelable, so it can be passed
 * between screens.
 */
package tw.net.galtedor.general.presentation.uistate

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Song(
    val albumId: String? = null,
    val albumName: String? = null,
    val albumPicL: String? = null,
    val albumPicS: String? = null,
    val arrow: String? = null,
    val playtime: String = "",
    val sequence: String? = null,
    val singerId: String? = null,
    val singerName: String? = null,
    val singerPic: String? = null,
    val songId: String = "",
    val songName: String = "",
    val isPlaying: Boolean = false,
    val listName: String? = null
) : SongItem, Parcelable {
    /**
     * Copies only the song, singer and album fields. Playtime, arrow, sequence, isPlaying and
     * listName are left out of the result.
     */
    fun toSongItem() = tw.net.galtedor.v10.`object`.SongItem(
        songId,
        songName,
        singerId,
        singerName,
        singerPic,
        albumId,
        albumName,
        albumPicL,
        albumPicS
    )
}
