/*
 * Holds one theme entry parsed by Gson. Every field is a nullable string, so missing keys leave
 * null and dates stay unparsed.
 */
package tw.net.galtedor.lossless.data.model

import com.google.gson.annotations.SerializedName

class ThemeData {
    @SerializedName("themeid")
    var id: String? = null

    @SerializedName("themename")
    var name: String? = null

    @SerializedName("themepic")
    var pic: String? = null

    @SerializedName("appeardate")
    var appearDate: String? = null

    @SerializedName("sequence")
    var sequence: String? = null
}
