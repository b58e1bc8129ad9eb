/*
 * Holds one singer entry parsed by Gson. Every field is a nullable string, so missing keys leave
 * null and dates stay unparsed.
 */
package tw.net.galtedor.lossless.data.model

import com.google.gson.annotations.SerializedName

class SingerData {
    @SerializedName("singerid")
    var id: String? = null

    @SerializedName("singername")
    var name: String? = null

    @SerializedName("singerpic")
    var pic: String? = null

    @SerializedName("album_appeardate")
    var appearDate: String? = null

    @SerializedName("sequence")
    var sequence: String? = null
}
