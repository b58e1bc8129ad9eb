package tw.net.galtedor.v10.api.service

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import tw.net.galtedor.v10.login.data.model.LoginResponse
import tw.net.galtedor.v10.login.data.model.QueryUserByIPResponse

/**
 * Served from the account host.
 */
interface LoginApiService {

    /**
     * memberType is the same path segment as in getEncryptKey; the account and password in the map
     * are AES-encrypted with the key that call returned.
     */
    @FormUrlEncoded
    @POST("apiLogin/loginV2/{memberType}")
    fun login(@Path("memberType") memberType: String,
              @FieldMap map: Map<String, String>): Call<LoginResponse>

    @GET("apiLogin/queryUserByIP")
    fun queryUserByIP(@QueryMap map: Map<String, String>): Call<QueryUserByIPResponse>
}
