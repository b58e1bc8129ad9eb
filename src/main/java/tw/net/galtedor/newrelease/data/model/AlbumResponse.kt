/*
 * Models an album-details JSON response for Gson, with album metadata and its track list nested
 * under the "iapi" key. The isSuccess getter reads the result code, which comes from the JSON
 * field "auth". When that code is not "1", the getter also logs a debug line naming the failure
 * kind. Most values stay strings; only popularity, songStatus and trackId are numbers.
 */
package tw.net.galtedor.newrelease.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

/**
 * Holds a single IApi, which Gson fills from the top-level "iapi" object.
 */
data class AlbumResponse(
    @SerializedName("iapi") val iApi: IApi
) {
    /*
     * 取結果碼.
     * "1" 執行成功
     * "0" 例外狀況
     * "2" 參數錯誤
     */
    val isSuccess: Boolean
        get() {
            // String equality means only exactly "1" is a success, so values such as "01" or " 1"
            // give false.
            val r = "1" == iApi.result
            if (!r) {
                // Codes "0" and "2" get their own log text, while any other code, such as "3", is
                // logged with its raw value only; the branch never changes the returned value.
                when (iApi.result) {
                    "0" -> L.d(
                        "AlbumResponse",
                        "result.code(" + iApi.result + "), 例外狀況"
                    )
                    "2" -> L.d(
                        "AlbumResponse",
                        "result.code(" + iApi.result + "), 參數錯誤"
                    )
                    else -> L.d("AlbumResponse", "result.code(" + iApi.result + ")")
                }
            }
            // The getter has no backing field, so each read reruns the check and logs again on
            // failure.
            return r
        }

    /**
     * The result property is bound through its annotation to the key "auth", so renaming the
     * property leaves the JSON mapping unchanged.
     */
    data class IApi(
        /*
         * 結果碼 0:例外狀況 1:成功 2:參數錯誤
         */
        @SerializedName("auth") val result: String,
        /*
         * 專輯分類名稱
         */
        @SerializedName("album_cat_name") val albumCatName: String,
        /*
         * 專輯封面
         */
        @SerializedName("album_cover_pic") val albumCoverPic: String,
        /*
         * 專輯大封面
         */
        @SerializedName("album_cover_pic_xl") val albumCoverPicXL: String,
        /*
         * 專輯超大封面
         */
        @SerializedName("album_cover_pic_xxl") val albumCoverPicXXL: String,
        /*
         * 專輯名稱
         */
        @SerializedName("album_name") val albumName: String,
        /*
         * 專輯發表日
         */
        @SerializedName("album_release") val albumRelease: String,
        /*
         * 專輯總曲數
         */
        @SerializedName("album_track_total") val albumTrackTotal: String,
        /*
         * 說明文字
         */
        @SerializedName("description") val description: String,
        /*
         * 歌手 ID
         */
        @SerializedName("singer_id") val singerId: String,
        /*
         * 歌手名稱
         */
        @SerializedName("singer_name") val singerName: String,
        /*
         * 縮圖
         */
        @SerializedName("thumb_album_cover_pic") val thumbAlbumCoverPic: String,
        /*
         * 專輯內容
         */
        @SerializedName("track") val tracks: List<Track>
    )

    /**
     * trackId, popularity and songStatus are declared Int, so Gson must find numeric values for
     * them, while fields like trackLength are kept as raw strings.
     */
    data class Track(
        @SerializedName("active") val active: String,
        /*
         * 動態歌詞
         */
        @SerializedName("dyna_lyrics") val dynaLyrics: String,
        @SerializedName("lossless") val lossless: String,
        @SerializedName("popularity") val popularity: Int,
        /*
         * 歌手 ID
         */
        @SerializedName("singer_id") val singerId: String,
        /*
         * 歌手名稱
         */
        @SerializedName("singer_name") val singerName: String,
        /*
         * 歌手圖
         */
        @SerializedName("singer_pic") val singerPic: String,
        /*
         * 歌曲 ID
         */
        @SerializedName("song_id") val songId: String,
        /*
         * 歌曲名稱
         */
        @SerializedName("song_name") val songName: String,
        @SerializedName("song_status") val songStatus: Int,
        /*
         * 靜態歌詞
         */
        @SerializedName("static_lyrics") val staticLyrics: String,
        /*
         * 曲目 ID
         */
        @SerializedName("track_id") val trackId: Int,
        /*
         * 曲目時間
         */
        @SerializedName("track_length") val trackLength: String
    )
}
