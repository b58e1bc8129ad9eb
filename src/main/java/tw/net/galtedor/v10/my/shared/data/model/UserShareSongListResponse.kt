/*
 * Gson reply to a share request. elements carries the new listid and two URLs, listurl_m and
 * listurl_w, each null when its key is missing.
 */
package tw.net.galtedor.v10.my.shared.data.model

import com.google.gson.annotations.SerializedName

class UserShareSongListResponse : Response() {

    @SerializedName("elements")
    var elements: Elements? = null

    class Elements {
        @SerializedName("listid")
        var listid: String? = null
        @SerializedName("listurl_m")
        var listurl_m: String? = null
        @SerializedName("listurl_w")
        var listurl_w: String? = null
    }
}
