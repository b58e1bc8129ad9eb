/*
 * Gson model of one song record. Every field, including song_duration and song_status, is a
 * nullable String, so any numeric parsing falls to the caller and a missing key stays null.
 */
package tw.net.galtedor.v10.my.shared.data.model

import com.google.gson.annotations.SerializedName

class Songs {

    @SerializedName("song_id")
    var song_id: String? = null
    @SerializedName("song_name")
    var song_name: String? = null
    @SerializedName("singer_name")
    var singer_name: String? = null
    @SerializedName("album_id")
    var album_id: String? = null
    @SerializedName("album_name")
    var album_name: String? = null
    @SerializedName("album_cover_pic")
    var album_cover_pic: String? = null
    @SerializedName("song_status")
    var song_status: String? = null
    @SerializedName("song_duration")
    var song_duration: String? = null
}
