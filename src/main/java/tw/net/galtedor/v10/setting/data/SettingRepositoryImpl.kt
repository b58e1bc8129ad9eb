/*
 * Sends a phone-number change request through MemberApiService. The form map is built from
 * SystemConfig, the current user from UserManager and the two numbers, and the call's Single is
 * returned unchanged.
 */
package tw.net.galtedor.v10.setting.data

import com.garlavio.commondata.SystemConfig
import io.reactivex.Single
import retrofit2.Response
import tw.net.galtedor.v10.api.service.MemberApiService
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.User
import tw.net.galtedor.v10.setting.domain.SettingRepository

class SettingRepositoryImpl(private val apiService: MemberApiService) : SettingRepository {
    override fun changeMSISDN(originalNumber: String?, newNumber: String): Single<Response<ChangeMsisdnResponse>> {
        val map: MutableMap<String, String> = HashMap()
        val systemConfig = SystemConfig.getInstance()
        val user: User = UserManager.getUser()
        // Missing config or user values are sent as empty strings rather than left out, so these
        // keys are present even when the values are absent.
        map["cmd"] = systemConfig.getCMD() ?: ""
        map["version"] = systemConfig.softwareVersion ?: ""
        map["gid"] = systemConfig.getDeviceId()
        map["uname"] = user.username ?: ""
        map["ts"] = user.timeStamp ?: ""
        map["newmsisdn"] = newNumber
        // oldmsisdn is added only for a non-null, non-empty originalNumber; for example, null or
        // "" leaves the key out.
        if (originalNumber?.isNotEmpty() == true) {
            map["oldmsisdn"] = originalNumber
        }
        return apiService.changeMsisdn(map)
    }
}
