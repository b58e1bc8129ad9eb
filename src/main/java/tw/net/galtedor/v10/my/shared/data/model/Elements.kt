/*
 * Gson model for a category: its id, name, description and extra-large icon, plus a nested
 * ThemeSongList and a lossless value kept as text. Any key missing from the JSON leaves its field
 * null.
 */
package tw.net.galtedor.v10.my.shared.data.model

import com.google.gson.annotations.SerializedName

class Elements {
    @SerializedName("mcat_desc")
    var mcat_desc: String? = null

    @SerializedName("mcat_name")
    var mcat_name: String? = null

    @SerializedName("theme_song_list")
    var theme_song_list: ThemeSongList? = null

    @SerializedName("lossless")
    var lossless: String? = null

    @SerializedName("mcat_icon_xl")
    var mcat_icon_xl: String? = null

    @SerializedName("mcat_id")
    var mcat_id: String? = null
}
