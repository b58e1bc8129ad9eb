/*
 * Base for outgoing request bodies: at construction each field is copied from the SystemConfig
 * singleton and from the user returned by UserManager.getUser(), and Gson writes them under the
 * keys named in @SerializedName.
 */
package tw.net.galtedor.v10.api.model

import com.garlavio.commondata.SystemConfig
import com.google.gson.annotations.SerializedName
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.User

abstract class RequestBody {
    @SerializedName("cmd")
    var cmd: String

    @SerializedName("app_version")
    var version: String

    @SerializedName("gid")
    var gid: String

    @SerializedName("ts")
    var ts: String

    @SerializedName("username")
    var userName: String

    /**
     * Runs before any subclass initializer, so both sources are read whenever any subclass is
     * built; subclasses can still reassign these vars afterwards.
     */
    init {
        val config = SystemConfig.getInstance()
        val user: User = UserManager.getUser()

        cmd = config.getCMD()
        version = config.getSoftwareVersion()
        gid = config.getDeviceId()
        ts = user.timeStamp
        userName = user.username
    }
}
