/*
 * Each call builds the same five base parameters from SystemConfig and the current user, adds its
 * own fields, and returns RecommendApiService's Single unchanged. Deletion uses the update
 * endpoint with a delete update type instead of a dedicated path.
 */
package tw.net.galtedor.v10.my.collected.radio.data

import com.garlavio.commondata.SystemConfig
import io.reactivex.Single
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.service.RecommendApiService
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.my.collected.radio.domain.RadioRepository
import tw.net.galtedor.v10.`object`.Radio

/**
 * My saved radios on the recommend server. A list of radios travels as one "myradios" field of
 * their reference ids ("type@id") joined by commas, in list order.
 */
class RadioRepositoryImpl(private val apiService: RecommendApiService) : RadioRepository {

    /**
     * A fresh map per call keeps one request's fields out of another. Null config or user values
     * are sent as empty strings.
     */
    private fun buildCommonParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        val config = SystemConfig.getInstance()
        val user = UserManager.getUser()
        params["cmd"] = config.cmd ?: ""
        params["version"] = config.softwareVersion ?: ""
        params["gid"] = config.imei ?: ""
        params["ts"] = user.timeStamp ?: ""
        params["uname"] = user.username ?: ""
        return params
    }

    override fun uploadMyRadios(radioList: List<Radio>?): Single<Response<UploadMyRadiosResponse>> {
        L.p()
        val params = buildCommonParams()
        // A null list sends an empty myradios field. Radios with reference ids r1 and r2 give
        // "r1,r2".
        params["myradios"] = radioList.orEmpty().joinToString(",") { it.referenceId }
        return apiService.uploadMyRadios(params)
    }

    override fun getMyRadios(): Single<Response<GetMyRadiosResponse>> {
        L.p()
        return apiService.getMyRadios(buildCommonParams())
    }

    override fun deleteMyRadios(radioList: List<Radio>): Single<Response<UpdateMyRadioResponse>> {
        L.p()
        val params = buildCommonParams()
        // The delete goes through the general update call; updatetype selects the delete.
        params["updatetype"] = RecommendApiService.UPDATE_TYPE_DEL
        params["myradios"] = radioList.joinToString(",") { it.referenceId }
        return apiService.updateMyRadio(params)
    }
}
