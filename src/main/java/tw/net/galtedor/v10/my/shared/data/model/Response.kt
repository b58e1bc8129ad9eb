/*
 * Common response envelope: a result block with code, begin and end times and a description, and a
 * header block with action, method, API id and API version. The result and header stay null when
 * absent. Their string fields start as "" but become null if the JSON holds an explicit null.
 */
package tw.net.galtedor.v10.my.shared.data.model

import com.google.gson.annotations.SerializedName

abstract class Response {
    @SerializedName("result")
    var result: Result? = null

    @SerializedName("header")
    var header: Header? = null

    class Result {
        @SerializedName("code")
        var code: String? = ""

        @SerializedName("begintime")
        var begintime: String? = ""

        @SerializedName("endtime")
        var endtime: String? = ""

        @SerializedName("desc")
        var desc: String? = ""
    }

    class Header {
        @SerializedName("action")
        var action: String? = ""

        @SerializedName("method")
        var method: String? = ""

        @SerializedName("apiid")
        var apiid: String? = ""

        @SerializedName("api_version")
        var api_version: String? = ""
    }
}
