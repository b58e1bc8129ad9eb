/*
 * Gson maps a JSON body's "lyrics" field onto a nullable string.
 */
package tw.net.galtedor.player.data

import com.google.gson.annotations.SerializedName

class GetLyricsResponse {
    @SerializedName("lyrics")
    var lyrics: String? = null
}
