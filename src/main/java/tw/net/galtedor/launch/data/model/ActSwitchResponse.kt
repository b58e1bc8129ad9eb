/*
 * Holds a JSON reply that Gson fills by the serialized names on each property. The setters are
 * private, so Gson writes the fields directly and other code can only read them. The nested
 * Limiting object, when the reply has one, carries a message and a type, plus an optional title
 * and URL.
 */
package tw.net.galtedor.launch.data.model

import com.google.gson.annotations.SerializedName

class ActSwitchResponse {
    @SerializedName(value = "activity")
    var activity: String? = null
        private set

    @SerializedName(value = "limiting")
    var limiting: Limiting? = null
        private set

    @SerializedName(value = "closeaction")
    var closeAction: String? = null
        private set

    @SerializedName(value = "closealert")
    var closeAlert: String? = null
        private set

    @SerializedName(value = "acttype")
    var actType: String? = null
        private set

    @SerializedName(value = "webtitle")
    var webTitle: String? = null
        private set

    @SerializedName(value = "actlink")
    var actLink: String? = null
        private set

    @SerializedName(value = "actimg")
    var actImg: String? = null
        private set

    /**
     * The lwebtitle and lurl keys may be absent, which leaves webTitle and url null.
     */
    data class Limiting(

        @SerializedName(value = "lmsg")
        val msg: String,

        @SerializedName(value = "ltype")
        val type: String,

        @SerializedName(value = "lwebtitle")
        val webTitle: String? = null,

        @SerializedName(value = "lurl")
        val url: String? = null
    )
}
