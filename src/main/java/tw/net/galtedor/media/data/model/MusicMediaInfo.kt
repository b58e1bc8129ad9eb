/*
 * Gson response model whose whole payload sits under the "iapi" key, with a numeric auth status
 * plus the requested song and a new song. The auth code supplies both a text description and the
 * success check. isSuccess is true only when auth equals 1; reading it otherwise logs a warning
 * that includes the description.
 */
package tw.net.galtedor.media.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class MusicMediaInfo {
    @SerializedName("iapi")
    var data: RowData? = null
        /**
         * Gson fills this by reflection despite the private setter; if the key is absent it stays
         * null, so callers must handle null.
         */
        private set

    val description: String
        get() = when(data?.auth) {
        0 -> "例外狀況"
        1 -> "成功"
        2 -> "參數錯誤(參數不完整)"
        else -> "unknown error"
    }

    val isSuccess: Boolean
        get() = (data?.auth == 1)
        .also {
            if (!it)
                L.w("result = $it , description = $description")
        }

    data class RowData(
        @SerializedName("auth") val auth: Int,
        @SerializedName("song") val song: Song,
        @SerializedName("new_song") val newSong: Song,
    )

    data class Song(
        @SerializedName("song_id") val id: String,
        @SerializedName("song_name") val name:String,
        @SerializedName("singer_id") val singerId:String,
        @SerializedName("singer_name") val singerName:String,
        @SerializedName("singer_pic") val singerPicture:String,
        @SerializedName("album_id") val albumId:String,
        @SerializedName("album_name") val albumName:String,
        @SerializedName("thumb_album_cover_pic") val thumbnail:String,
        @SerializedName("album_cover_pic") val image:String?,
        @SerializedName("album_cover_pic_xl") val imageXL:String?,
        @SerializedName("album_cover_pic_xxl") val imageXXL:String?,
    )
}
