/*
 * Base for request bodies, holding the five common fields. All are lateinit, so
 * RequestBaseFactory.buildRequest must fill them first; Kotlin code that reads one earlier throws.
 */
package tw.net.galtedor.v10.my.shared.data.model

import com.google.gson.annotations.SerializedName

abstract class Request {
    @SerializedName("cmd")
    lateinit var cmd: String

    @SerializedName("app_version")
    lateinit var appVersion: String

    @SerializedName("username")
    lateinit var username: String

    @SerializedName("gid")
    lateinit var gid: String

    @SerializedName("ts")
    lateinit var ts: String
}
