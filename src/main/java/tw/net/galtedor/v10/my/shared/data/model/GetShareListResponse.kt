package tw.net.galtedor.v10.my.shared.data.model

import com.google.gson.annotations.SerializedName

/**
 * Response envelope whose payload is one Elements object under "elements".
 */
class GetShareListResponse : Response() {

    @SerializedName("elements")
    var elements: Elements? = null

}
