/*
 * Holds the album-and-tracks JSON reply, with each field filled from the JSON key named in its
 * SerializedName annotation. The top-level object sits under "iapi", its AlbumData carries the
 * album details and a list of Track entries, and every field stays null when its key is absent.
 * isSuccess reports whether the reply is authorized, treating a missing data object or auth value
 * as failure.
 */
package tw.net.galtedor.album.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

/**
 * 主要用來接收由後台回來的專輯歌曲 Json 結果
 */
class GetAlbumResponse {
    @SerializedName("iapi")
    internal val data: AlbumData? = null
    /**
     * Returns true only when data and its auth are both present and auth equals 1. A null data, a
     * null auth or any other number gives false, and every false result is logged with the auth
     * value.
     */
    fun isSuccess(): Boolean {
        var success = false
        if (data != null) {
            if (data.auth != null) {
                success = data.auth == 1
            }
        }
        if (!success) {
            L.w("auth(${data?.auth})")
        }
        return success
    }

    class AlbumData {
        @SerializedName("auth")
        val auth: Int? = null

        @SerializedName("singer_id")
        val singerId: String? = null

        @SerializedName("singer_name")
        val singerName: String? = null

        @SerializedName("album_name")
        val albumName: String? = null

        @SerializedName("album_release")
        val albumRelease: String? = null

        @SerializedName("description")
        val description: String? = null

        @SerializedName("thumb_album_cover_pic")
        val thumbAlbumCoverPic: String? = null

        @SerializedName("album_cover_pic")
        val albumCoverPic: String? = null

        @SerializedName("album_cover_pic_xl")
        val albumCoverPicXL: String? = null

        @SerializedName("album_cover_pic_xxl")
        val albumCoverPicXXL: String? = null

        @SerializedName("track")
        val track: List<Track>? = null
    }

    class Track {
        @SerializedName("track_id")
        val trackId: String? = null

        @SerializedName("song_id")
        val songId: String? = null

        @SerializedName("singer_name")
        val singerName: String? = null

        @SerializedName("song_name")
        val songName: String? = null

        @SerializedName("singer_id")
        val singerId: String? = null

        @SerializedName("singer_pic")
        val singePic: String? = null

        @SerializedName("lossless")
        val lossless: Int? = null

        /**
         * True only when lossless is exactly 1; null or any other value, such as 0 or 2, gives
         * false.
         */
        val hasLossless: Boolean
            get() {
                return lossless?.let {
                    return it == 1
                } ?: false
            }
    }
}
