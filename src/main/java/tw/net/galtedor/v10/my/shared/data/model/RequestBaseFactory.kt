/*
 * Copies the shared request fields from SystemConfig and the current user. They go either onto a
 * Request body or into a query map under the same JSON keys, so body and query calls carry
 * matching values.
 */
package tw.net.galtedor.v10.my.shared.data.model

import com.garlavio.commondata.SystemConfig
import java.util.HashMap
import tw.net.galtedor.v10.login.UserManager

class RequestBaseFactory {
    companion object InitReuest {
        /**
         * Mutates the request in place, reading config and user at call time; calling it just
         * before sending gives the current timestamp.
         */
        fun buildRequest(request: Request) {
            request.cmd = SystemConfig.getInstance().cmd
            request.appVersion = SystemConfig.getInstance().softwareVersion
            request.username = UserManager.getUser().username
            // gid is filled from the IMEI value in SystemConfig.
            request.gid = SystemConfig.getInstance().imei
            request.ts = UserManager.getUser().timeStamp
        }

        /**
         * Overwrites existing entries with these five keys and leaves other entries in place.
         */
        fun buildMapQuery(map: HashMap<String, String>){
            map["cmd"] = SystemConfig.getInstance().cmd
            map["app_version"] = SystemConfig.getInstance().softwareVersion
            map["username"] = UserManager.getUser().username
            map["gid"] = SystemConfig.getInstance().imei
            map["ts"] = UserManager.getUser().timeStamp
        }
    }
}
