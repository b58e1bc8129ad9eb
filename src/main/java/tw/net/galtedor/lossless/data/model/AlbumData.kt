/*
 * Holds one album entry that Gson reads from JSON. Each nullable string property is filled from
 * the key in its SerializedName annotation and stays null when that key is missing.
 */
package tw.net.galtedor.lossless.data.model

import com.google.gson.annotations.SerializedName

class AlbumData {
    @SerializedName("albumid")
    var id: String? = null

    @SerializedName("albumname")
    var name: String? = null

    @SerializedName("singername")
    var singerName: String? = null

    @SerializedName("albumpiclarge")
    var picLarge: String? = null

    @SerializedName("albumpicsmall")
    var picSmall: String? = null

    /**
     * appearDate and sequence stay raw strings; nothing here parses them.
     */
    @SerializedName("appeardate")
    var appearDate: String? = null

    @SerializedName("sequence")
    var sequence: String? = null
}
