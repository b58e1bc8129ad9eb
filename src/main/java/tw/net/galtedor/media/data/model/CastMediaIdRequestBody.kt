/*
 * Request body that Gson serializes under the keys cmd, username, ts and songid, with all the ids
 * in one string.
 */
package tw.net.galtedor.media.data.model

import com.google.gson.annotations.SerializedName

data class CastMediaIdRequestBody(
    @SerializedName("cmd")
    val cmd: String,
    
    @SerializedName("username")
    val userName: String,

    @SerializedName("ts")
    val ts: String,

    @SerializedName("songid")
    val mediaIds: String
)
