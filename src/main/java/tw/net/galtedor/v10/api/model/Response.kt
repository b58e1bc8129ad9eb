/*
 * Gson-mapped envelope for an API reply: a header describing the call and a result holding a
 * status code, a description, a message to show and a begin and end time. Every property is a
 * nullable var that defaults to null, so any key missing from the JSON leaves its property null.
 */
package tw.net.galtedor.v10.api.model

import com.google.gson.annotations.SerializedName

abstract class Response {
    /**
     * The begin and end times stay raw strings; nothing here parses or checks them.
     */
    class Result {
        @SerializedName("code")
        var code: String? = null

        @SerializedName("desc")
        var desc: String? = null

        @SerializedName("showmessage")
        var showMessage: String? = null

        @SerializedName("begintime")
        var beginTime: String? = null

        @SerializedName("endtime")
        var endTime: String? = null

        /**
         * Written out by hand so that these plain classes print their fields when logged, as a
         * data class would.
         */
        override fun toString(): String {
            return "Result(" +
                    "code=$code, " +
                    "desc=$desc, " +
                    "showMessage=$showMessage, " +
                    "beginTime=$beginTime, " +
                    "endTime=$endTime" +
                    ")"
        }
    }

    class Header {
        @SerializedName("apiid")
        var apiId: String? = null

        @SerializedName("action")
        var action: String? = null

        @SerializedName("api_version")
        var apiVersion: String? = null

        @SerializedName("method")
        var method: String? = null

        /**
         * The first label is the JSON key apiid, while the other labels use property names.
         */
        override fun toString(): String {
            return "Header(" +
                    "apiid=$apiId, " +
                    "action=$action, " +
                    "apiVersion=$apiVersion, " +
                    "method=$method" +
                    ")"
        }
    }

    /**
     * Either block can be null if the reply leaves it out, so null-check it before reading code or
     * action.
     */
    @SerializedName("header")
    var header: Header? = null

    @SerializedName("result")
    var result: Result? = null
}
