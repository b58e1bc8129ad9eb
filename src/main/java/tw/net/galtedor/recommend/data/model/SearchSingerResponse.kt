/*
 * Holds a singer search reply parsed by Gson, whose singer list is read from the JSON key "song";
 * it has no status code or success check.
 */
package tw.net.galtedor.recommend.data.model

import com.google.gson.annotations.SerializedName

class SearchSingerResponse {
    @SerializedName("song")
    var singerList: List<Singer>? = null

    class Singer {
        @SerializedName("singer_id")
        var singerId: String? = null

        @SerializedName("singer_name")
        var singerName: String? = null

        @SerializedName("thumb_album_cover_pic")
        var albumCoverPic: String? = null
    }
}
