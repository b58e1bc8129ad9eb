/*
 * Declares four Retrofit form-encoded POSTs under apiReg, each sending its map as URL-encoded form
 * fields. Every method returns a Call, so nothing is sent until the caller runs execute() or
 * enqueue(), and each Call can run only once unless it is cloned.
 */
package tw.net.galtedor.v10.api.service

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import tw.net.galtedor.v10.login.data.model.ChangeMsisdnResponse
import tw.net.galtedor.v10.login.data.model.CheckMsisdnResponse
import tw.net.galtedor.v10.login.data.model.RegisterMyMusicResponse
import tw.net.galtedor.v10.login.data.model.ResendRegisterCodeResponse

interface RegApiService {
    @FormUrlEncoded
    @POST("apiReg/checkMsisdn")
    fun checkMSISDN(@FieldMap map: Map<String, String>): Call<CheckMsisdnResponse>

    @FormUrlEncoded
    @POST("apiReg/registermyMusic")
    fun register(@FieldMap map: Map<String, String>): Call<RegisterMyMusicResponse>

    @FormUrlEncoded
    @POST("apiReg/changeMsisdn")
    fun changeMSISDN(@FieldMap map: Map<String, String>): Call<ChangeMsisdnResponse>

    @FormUrlEncoded
    @POST("apiReg/reSendRegisterCode")
    fun resendRegisterCode(@FieldMap map: Map<String, String>): Call<ResendRegisterCodeResponse>
}
