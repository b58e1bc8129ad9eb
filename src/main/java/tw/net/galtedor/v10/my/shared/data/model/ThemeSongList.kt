/*
 * Gson wrapper for the node array, left null when the key is absent.
 */
package tw.net.galtedor.v10.my.shared.data.model

import com.google.gson.annotations.SerializedName

class ThemeSongList {

    @SerializedName("node")
    var node: List<Node>? = null
}
