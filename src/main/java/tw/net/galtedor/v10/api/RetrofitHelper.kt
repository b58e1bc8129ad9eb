/*
 * Builds the shared request parameters from the SystemConfig singleton and a user. Each call
 * returns a fresh mutable map that callers can extend, and null values become empty strings.
 */
package tw.net.galtedor.v10.api

import com.garlavio.commondata.SystemConfig
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.User

class RetrofitHelper {
    companion object {
        /**
         * Uses the current user from UserManager and sends the version under "app_version", along
         * with the username.
         */
        fun getCommonMap(): HashMap<String, String> {
            val systemConfig = SystemConfig.getInstance()
            val user = UserManager.getUser()

            val params = HashMap<String, String>()

            params["cmd"] = systemConfig.cmd.orEmpty()
            params["app_version"] = systemConfig.softwareVersion.orEmpty()
            params["gid"] = systemConfig.deviceId.orEmpty()
            params["ts"] = user.timeStamp.orEmpty()
            params["username"] = user.username.orEmpty()

            return params
        }

        /**
         * Takes the user from the caller and sends the version under "version". It adds no
         * username.
         */
        fun getUnRestfulCommonMap(user: User): HashMap<String, String> {
            val systemConfig = SystemConfig.getInstance()

            val params = HashMap<String, String>()

            params["cmd"] = systemConfig.cmd.orEmpty()
            params["version"] = systemConfig.softwareVersion.orEmpty()
            params["gid"] = systemConfig.deviceId.orEmpty()
            params["ts"] = user.timeStamp.orEmpty()

            return params
        }
    }
}
