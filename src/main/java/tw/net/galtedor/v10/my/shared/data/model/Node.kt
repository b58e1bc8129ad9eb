/*
 * Gson model for one song list: its id, name, icon, songs, sequence, view count and modify date.
 * The date is a raw string. The two counters stay 0 when the JSON leaves them out.
 */
package tw.net.galtedor.v10.my.shared.data.model

import com.google.gson.annotations.SerializedName

class Node {
    @SerializedName("list_icon")
    var list_icon: String? = null

    @SerializedName("list_name")
    var list_name: String? = null

    @SerializedName("songs")
    var songs: List<Songs>? = null

    @SerializedName("list_id")
    var list_id: String? = null

    @SerializedName("sequence")
    var sequence = 0

    @SerializedName("pv_count")
    var pv_count = 0

    @SerializedName("modify_date")
    var modify_date: String? = null
}
