/*
 * Carries the elements of a detail response: one frame's type and tag, plus its items kept as raw
 * Gson JsonObjects.
 */
package tw.net.galtedor.lossless.data.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class ZoneMusicDetailElements {
    @SerializedName("frame_type")
    var frameType: String? = null

    @SerializedName("frame_tag")
    var frameTag: String? = null

    @SerializedName("data")
    var data: List<JsonObject>? = null
}
