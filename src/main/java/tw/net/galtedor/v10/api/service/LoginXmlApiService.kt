package tw.net.galtedor.v10.api.service

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap
import tw.net.galtedor.v10.login.data.model.FacebookLoginResponse
import tw.net.galtedor.v10.login.data.model.GetIdResponse

/**
 * Served from the account host and read with the XML converter. It has no RxJava adapter, so only
 * Call and suspend methods work here.
 */
interface LoginXmlApiService {

    @GET("apiLogin/facebookLoginV2")
    fun facebookLogin(@QueryMap map: Map<String, String?>): Call<FacebookLoginResponse>

    @GET("apiLogin/getId")
    fun getID(@QueryMap map: Map<String, String>): Call<GetIdResponse>

    /**
     * Same endpoint as getID, suspending and returning the full Response.
     */
    @GET("apiLogin/getId")
    suspend fun getId(@QueryMap params: Map<String, String>): Response<GetIdResponse>
}
