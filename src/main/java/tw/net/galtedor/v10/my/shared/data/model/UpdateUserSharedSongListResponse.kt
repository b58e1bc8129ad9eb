/*
 * Gson reply to an update request. Its only payload is the desc string inside elements, which
 * stays null when absent.
 */
package tw.net.galtedor.v10.my.shared.data.model

import com.google.gson.annotations.SerializedName

class UpdateUserSharedSongListResponse : Response() {

    @SerializedName("elements")
    var elements: Elements? = null

    class Elements {
        @SerializedName("desc")
        var desc: String? = null
    }
}
